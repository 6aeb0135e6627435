package com.gardanex.bigmodelproject.bean;

/**
 * Reply of the direct OkHttp calls: code "000000" is success and data holds the id.
 */
public class EventResp {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
