/*
 * Holds three strings for the logged-in user, id, phone and nickName, each null until set, with no
 * logic beyond getters and setters.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * The logged-in user, from admin/getUserInfo.
 */
public class UserBean {
    private String id;
    private String phone;
    private String nickName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
