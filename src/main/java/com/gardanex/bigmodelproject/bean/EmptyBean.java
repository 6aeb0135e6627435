/*
 * Fieldless type used as the payload of stopGeneration responses.
 */
package com.gardanex.bigmodelproject.bean;

public class EmptyBean {
    //终止生成接口为空
}
