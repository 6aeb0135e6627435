/*
 * Wraps RxPermissions for two fixed permission sets, the camera with storage reading and storage
 * reading alone. It turns the single Boolean answer into a listener call: onRequestLater when
 * every permission is granted, and onRequestBefore otherwise.
 */
package com.gardanex.bigmodelproject.myview.dialog;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.example.xu_mvp_library.utils.permissions.onRequestPermissionsListener;
import com.gardanex.bigmodelproject.permission.RxPermissions;

/**
 * Asks for the permissions that taking or choosing a picture needs; the context is the activity.
 */
public class PermissionsUtils {

    public static void requestCameraNew(Context context, onRequestPermissionsListener listener) {
        request(context, listener, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestReadExternalStorage(Context context, onRequestPermissionsListener listener) {
        request(context, listener, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The context is cast to FragmentActivity, so a context that is not one fails with
     * ClassCastException before anything is asked.
     */
    private static void request(Context context, onRequestPermissionsListener listener, String... permissions) {
        new RxPermissions((FragmentActivity) context).request(permissions).subscribe(granted -> {
            if (granted) {
                listener.onRequestLater();
            } else {
                listener.onRequestBefore();
            }
        });
    }
}
