/*
 * Collects shared constant strings: the privacy and user agreement page addresses, the account
 * server's base API address, and the default user nickname.
 */
package com.gardanex.bigmodelproject.util;

public class Constants {
    public static final String PrivacyAgreement_URL = "https://files.vendor.example/agreement/gpt/privacy-policy.html";
    public static final String UserAgreement_URL = "https://files.vendor.example/agreement/gpt/user-agreement.html";
    public static final String SERVER_URL = "https://api.vendor.example/account/api/";

    public static final String DEFAULT_NICK_NAME = "匿名用户";
}
