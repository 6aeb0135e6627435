/*
 * Holds the login reply: a string code and msg, and data with the access token and user id.
 * Because code is a string, the numeric-looking codes are compared as text.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * Reply of admin/loginIn: code 2004 is a wrong SMS code, 000000 a login.
 */
public class LoginResp {
    private String code;
    private String msg;
    private DataDTO data;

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

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * The underscored names are used as they stand in both the fields and the getters.
         */
        private String access_token;
        private String user_id;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
