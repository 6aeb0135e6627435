/*
 * Keeps the login values and the agreement flag as entries of one private SharedPreferences file
 * named prefs, reached through the application context so callers pass no Context. Setters use
 * apply(), which updates memory at once and writes to disk later, so a read straight after sees
 * the new value.
 */
package com.gardanex.bigmodelproject.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardanex.bigmodelproject.AppApplication;

/**
 * The stored login (token, phone, user id) and whether the agreement was accepted.
 */
public class PrefsHelper {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_ID = "gardanex_id";
    private static final String KEY_IS_AGREED = "is_agreed";

    private static SharedPreferences prefs() {
        return AppApplication.getAppContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * Empty, never null, when nobody is logged in.
     */
    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Clears only the token; removeLoginInfo clears phone and user id but not the token, so a full
     * logout needs both calls.
     */
    public static void removeToken() {
        prefs().edit().remove(KEY_TOKEN).apply();
    }

    public static String getPhone() {
        return prefs().getString(KEY_PHONE, "");
    }

    public static void setPhone(String phone) {
        prefs().edit().putString(KEY_PHONE, phone).apply();
    }

    public static String getGardanexId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public static void setGardanexId(String id) {
        prefs().edit().putString(KEY_USER_ID, id).apply();
    }

    /**
     * Forgets the phone and user id of the last login.
     */
    public static void removeLoginInfo() {
        prefs().edit().remove(KEY_PHONE).remove(KEY_USER_ID).apply();
    }

    public static boolean getKET_ISAGREED() {
        // False until setKET_ISAGREED stores a value, so a fresh install starts unagreed.
        return prefs().getBoolean(KEY_IS_AGREED, false);
    }

    public static void setKET_ISAGREED(boolean agreed) {
        prefs().edit().putBoolean(KEY_IS_AGREED, agreed).apply();
    }
}
