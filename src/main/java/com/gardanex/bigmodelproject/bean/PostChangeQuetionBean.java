package com.gardanex.bigmodelproject.bean;

/**
 * Holds the two values that MyApi.getCommonProblem takes as path segments.
 */
public class PostChangeQuetionBean {

    private String modelTypeId;
    /**
     * num is a String, matching the String path parameter it feeds.
     */
    private String num;

    public String getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(String modelTypeId) {
        this.modelTypeId = modelTypeId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
