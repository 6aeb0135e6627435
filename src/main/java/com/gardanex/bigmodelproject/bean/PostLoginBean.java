/*
 * Carries a phone number, its SMS code and an int userType for the login body. userType is 0 and
 * the strings are null until they are set.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * Body of admin/loginIn; the other screens send it empty.
 */
public class PostLoginBean {
    private String phone;
    private String phoneCode;
    private int userType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
