package com.gardanex.bigmodelproject.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Starts the camera or the gallery; the picture comes back to the caller's onActivityResult under
 * CODE_CAMERA_REQUEST (a thumbnail bitmap in the "data" extra) or CODE_GALLERY_REQUEST (its uri).
 */
public class PhotoUtils {
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CAMERA_REQUEST = 0xa1;

    private static Intent cameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static void openCameraImage(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(), CODE_CAMERA_REQUEST);
    }

    public static void openLocalImage(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), CODE_GALLERY_REQUEST);
    }

    /**
     * from tells the caller's screens apart; it is the request's code when not 0.
     */
    public static void openCameraImage(Activity activity, int from) {
        activity.startActivityForResult(cameraIntent(), from != 0 ? from : CODE_CAMERA_REQUEST);
    }

    public static void openLocalImage(Activity activity) {
        activity.startActivityForResult(galleryIntent(), CODE_GALLERY_REQUEST);
    }

    /**
     * name is the file name, without folder, that the caller will save the picture under.
     */
    public static void openCameraImage(Activity activity, String name) {
        activity.startActivityForResult(cameraIntent(), CODE_CAMERA_REQUEST);
    }
}
