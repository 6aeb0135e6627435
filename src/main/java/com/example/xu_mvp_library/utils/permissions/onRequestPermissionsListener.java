package com.example.xu_mvp_library.utils.permissions;

/**
 * The answer to a permission request: onRequestLater once granted, onRequestBefore when refused.
 */
public interface onRequestPermissionsListener {
    void onRequestBefore();

    void onRequestLater();
}
