/*
 * Small static helpers that read the app's version code and raise the keyboard for a text field.
 */
package com.example.xu_mvp_library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AppUtils {
    /**
     * The installed versionCode, or 0 when the package can't be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void openSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request, and the input method acts on it only for a view that
        // has focus, so call requestFocus first.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
