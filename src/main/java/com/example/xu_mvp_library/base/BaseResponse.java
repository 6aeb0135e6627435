package com.example.xu_mvp_library.base;

/**
 * The server's envelope for every MyApi call: status 0 is success, msg explains any other status.
 */
public class BaseResponse<T> {
    private int status;
    private String msg;
    private T result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
