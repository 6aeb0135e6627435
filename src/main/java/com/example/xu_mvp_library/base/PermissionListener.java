/*
 * Answer to a permission request: onGranted, or onDenied with the refused permissions.
 */
package com.example.xu_mvp_library.base;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);
}
