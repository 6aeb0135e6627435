/*
 * Holds the update check reply: code and msg as strings, and data with the newest version's
 * details. There is no logic here; comparing versions or acting on the flag is left to the code
 * that reads it.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * Reply of user/getsoftversion: code "200" with the newest version, whose version is a versionCode.
 */
public class AppUpdateInfoBean {
    /**
     * A string, so success is tested by comparing text, not numbers.
     */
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

    /**
     * version is stored as text even though it holds a version code. It has to be parsed into a
     * number before it can be compared with the installed code, since text ordering puts "10"
     * before "9".
     */
    public static class DataDTO {
        private String version;
        private String versionName;
        /**
         * An int flag, not a boolean, that keeps whatever number the reply holds; 0 until set.
         */
        private int isForceUpdate;
        private String updateDescription;
        private String fileUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(int isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public String getUpdateDescription() {
            return updateDescription;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
