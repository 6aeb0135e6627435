/*
 * Builds a picker dialog with camera, file and cancel buttons, checking runtime permissions before
 * launching PhotoUtils or QuestionActivity actions. Constructors that take a layout type (and, for
 * QuestionActivity, the question flag) store it before calling one of two initView overloads,
 * since both read these fields to pick the layout and button behaviour. The Fragment overload uses
 * BOTTOM gravity and asks for permissions through PermissionsUtils; the Activity overload centres
 * the dialog, may show a PrivacyVoiceDialog explanation first, and handles the camera button
 * through the static requestRunPermission, whose pending listener is shared with
 * onRequestPermissionsResult until the activity's result arrives.
 */
package com.gardanex.bigmodelproject.myview.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.xu_mvp_library.base.PermissionListener;
import com.example.xu_mvp_library.widget.dialog.RDialog;
import com.example.xu_mvp_library.utils.permissions.onRequestPermissionsListener;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.question.view.QuestionActivity;
import com.gardanex.bigmodelproject.dialog.PrivacyVoiceDialog;
import com.gardanex.bigmodelproject.util.PhotoUtils;
import com.gardanex.bigmodelproject.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取图片提示
 */
public class RDialogChooseImage extends RDialog {
    private TextView mTvFile, mTvCamera, mTvCancel;
    /**
     * Selects the inflated layout in initView; stays TITLE when a constructor does not pass one.
     */
    private LayoutType mLayoutType = LayoutType.TITLE;
    private LinearLayout layoutFileVideo;
    private TextView mTvFileVideo;
    /**
     * Holds the latest explanation dialog so its own buttons can dismiss it; each tap that finds a
     * permission missing builds a fresh one and replaces this reference.
     */
    private PrivacyVoiceDialog privacyVoiceDialog;
    /**
     * Passed to PhotoUtils.openCameraImage by the Activity variant's camera button; it is 0 unless
     * the caller sets it before the tap.
     */
    public int from;

    public TextView getTvCamera() {
        return mTvCamera;
    }

    public TextView getTvFile() {
        return mTvFile;
    }

    public TextView getTvCancel() {
        return mTvCancel;
    }

    public LayoutType getLayoutType() {
        return mLayoutType;
    }

    /**
     * TITLE inflates dialog_picker_pictrue and NO_TITLE inflates dialog_camero_show; both layouts
     * must hold tv_camera, tv_file and tv_cancel, since initView attaches listeners to them
     * unchecked.
     */
    public enum LayoutType {
        TITLE, NO_TITLE
    }

    public RDialogChooseImage(Activity context) {
        super(context);
        initView(context);
    }

    public RDialogChooseImage(Fragment fragment) {
        super(fragment.getContext());
        initView(fragment);
    }

    public RDialogChooseImage(Fragment fragment, int dialogType) {
        super(fragment.getContext(), dialogType);
        initView(fragment);
    }

    public RDialogChooseImage(Activity context, int dialogType) {
        super(context, dialogType);
        initView(context);
    }

    public RDialogChooseImage(Fragment fragment, float mDialogWidth, int mAnimStyle) {
        super(fragment.getContext(), mDialogWidth, mAnimStyle);
        initView(fragment);
    }

    public RDialogChooseImage(Activity context, float mDialogWidth, int mAnimStyle) {
        super(context, mDialogWidth, mAnimStyle);
        initView(context);
    }

    public RDialogChooseImage(Fragment fragment, LayoutType mLayoutType) {
        super(fragment.getContext());
        // Assigned after super() and before initView, because initView switches on it; the field's
        // TITLE initializer has already run by now and is overwritten.
        this.mLayoutType = mLayoutType;
        initView(fragment);
    }

    public RDialogChooseImage(Activity context, LayoutType mLayoutType) {
        super(context);
        this.mLayoutType = mLayoutType;
        initView(context);
    }

    public RDialogChooseImage(Fragment fragment, int dialogType, LayoutType mLayoutType) {
        super(fragment.getContext(), dialogType);
        this.mLayoutType = mLayoutType;
        initView(fragment);
    }

    public RDialogChooseImage(Activity context, int dialogType, LayoutType mLayoutType) {
        super(context, dialogType);
        this.mLayoutType = mLayoutType;
        initView(context);
    }

    public RDialogChooseImage(Fragment fragment, float mDialogWidth, int mAnimStyle, LayoutType mLayoutType) {
        super(fragment.getContext(), mDialogWidth, mAnimStyle);
        this.mLayoutType = mLayoutType;
        initView(fragment);
    }

    public RDialogChooseImage(Activity context, float mDialogWidth, int mAnimStyle, LayoutType mLayoutType) {
        super(context, mDialogWidth, mAnimStyle);
        this.mLayoutType = mLayoutType;
        initView(context);
    }

    /**
     * The only constructor that sets isQuestion. When true, initView hides the camera button,
     * shows the file-video row, and makes the file button call PhotoUtils.openCameraImage with a
     * new tempCameraPhotoPath instead of openLocalImage.
     */
    public RDialogChooseImage(QuestionActivity activity, LayoutType type, boolean isQuestion) {
        super(activity);
        this.mLayoutType = type;
        this.isQuestion = isQuestion;
        initView(activity);
    }

    /**
     * Used by the Fragment constructors; binds only the three shared buttons, so isQuestion and
     * the file-video views play no part here. A null mLayoutType makes the switch throw
     * NullPointerException.
     */
    private void initView(Fragment fragment) {
        View inflate = null;
        switch (mLayoutType) {
            case TITLE:
                inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_pictrue, null);
                break;
            case NO_TITLE:
                inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_camero_show, null);
                break;
        }
        mTvCamera = inflate.findViewById(R.id.tv_camera);
        mTvFile = inflate.findViewById(R.id.tv_file);
        mTvCancel = inflate.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        mTvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If onRequestBefore runs, only a toast is shown and the picker stays open;
                // onRequestLater opens the camera from the fragment and closes the picker.
                PermissionsUtils.requestCameraNew(fragment.getContext(), new onRequestPermissionsListener() {
                    @Override
                    public void onRequestBefore() {
                        ToastUtils.showToast(getContext(),"请先获取相机权限");
                    }

                    @Override
                    public void onRequestLater() {
                        PhotoUtils.openCameraImage(fragment);
                        cancel();
                    }
                });
            }
        });
        mTvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the camera path, onRequestBefore closes the picker before showing its
                // toast.
                PermissionsUtils.requestReadExternalStorage(mContext, new onRequestPermissionsListener() {
                    @Override
                    public void onRequestBefore() {
                        cancel();
                        ToastUtils.showToast(fragment.getContext(),"请先获取读取SDCard权限");
                    }

                    @Override
                    public void onRequestLater() {
                        PhotoUtils.openLocalImage(fragment);
                        cancel();
                    }
                });
            }
        });
        setContentView(inflate);
        mLayoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Read by the Activity initView and its click handlers; false unless the QuestionActivity
     * constructor sets it.
     */
    private boolean isQuestion;

    private void initView(Activity activity) {
        View inflate = null;
        switch (mLayoutType) {
            case TITLE:
                inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_pictrue, null);
                break;
            case NO_TITLE:
                inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_camero_show, null);
                break;
        }
        mTvCamera = inflate.findViewById(R.id.tv_camera);
        mTvFile = inflate.findViewById(R.id.tv_file);
        mTvCancel = inflate.findViewById(R.id.tv_cancel);
        // Fetched without null checks: mTvFileVideo gets a listener in every case, so both layouts
        // must contain tv_file_video, while layoutFileVideo is only touched when isQuestion is
        // true.
        layoutFileVideo = inflate.findViewById(R.id.layout_file_video);
        mTvFileVideo = inflate.findViewById(R.id.tv_file_video);
        // Otherwise both views keep whatever visibility the layout gives them.
        if (isQuestion) {
            layoutFileVideo.setVisibility(View.VISIBLE);
            mTvCamera.setVisibility(View.GONE);
        }
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        mTvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs CAMERA and WRITE_EXTERNAL_STORAGE; if both are already granted onGranted
                // runs at once, otherwise it runs later from onRequestPermissionsResult. On denial
                // a toast is shown and the picker stays open.
                requestRunPermission(mContext, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        PhotoUtils.openCameraImage(activity, from);
                        cancel();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ToastUtils.showToast(activity, "请先获取相机和SDCard权限");
                    }
                });
            }
        });
        mTvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are checked because in question mode this button launches the camera, while
                // otherwise it opens local images.
                int storagePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int cameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                // If either permission is missing, an explanation dialog appears before any system
                // prompt.
                if (storagePermission == PackageManager.PERMISSION_DENIED || cameraPermission == PackageManager.PERMISSION_DENIED) {
                    privacyVoiceDialog = new PrivacyVoiceDialog(mContext);
                    // Cancelling the explanation only dismisses it; the picker underneath stays
                    // open.
                    privacyVoiceDialog.setsCancel("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            privacyVoiceDialog.dismiss();
                        }
                    }).setsConfirm("确定", new PrivacyVoiceDialog.ConfirmListener() {
                        @Override
                        public void onClick(View v, String sex) {
                            // Confirming starts the real permission request and dismisses the
                            // explanation straight away, whatever the outcome; onRequestLater then
                            // makes the same question-or-gallery choice as the direct path below.
                            PermissionsUtils.requestCameraNew(mContext, new onRequestPermissionsListener() {
                                @Override
                                public void onRequestBefore() {
                                    cancel();
                                    ToastUtils.showToast(activity,"请先允许照相机和访问照片、音视频权限");
                                }
                                @Override
                                public void onRequestLater() {
                                    if (isQuestion) {
                                        // Casts the dialog's mContext rather than the activity
                                        // parameter, so this relies on mContext being the
                                        // QuestionActivity.
                                        QuestionActivity questionActivity = (QuestionActivity) RDialogChooseImage.this.mContext;
                                        // A fresh millisecond timestamp string is stored on the
                                        // activity and passed to openCameraImage, so each capture
                                        // gets a new value that stays on the activity after the
                                        // dialog closes.
                                        questionActivity.tempCameraPhotoPath = "" + System.currentTimeMillis();
                                        PhotoUtils.openCameraImage(questionActivity, questionActivity.tempCameraPhotoPath);
                                    } else {
                                        PhotoUtils.openLocalImage(activity);
                                    }
                                    cancel();
                                }
                            });
                            privacyVoiceDialog.dismiss();
                        }
                    }).setsText("请先允许照相机和访问照片权限，以便发送图片进行反馈。").show();

                    // Returning leaves the picker open behind the explanation; it closes only from
                    // the permission callbacks.
                    return;
                }
                // When isQuestion is false, this button opens the gallery, as in the fragment variant.
                if (isQuestion) {
                    // Casting a null activity gives null, which the check skips; any other
                    // non-QuestionActivity would throw ClassCastException here.
                    QuestionActivity questionActivity = (QuestionActivity) activity;
                    if (questionActivity != null) {
                        questionActivity.tempCameraPhotoPath = "" + System.currentTimeMillis();
                        PhotoUtils.openCameraImage(questionActivity, questionActivity.tempCameraPhotoPath);
                    }
                } else {
                    PhotoUtils.openLocalImage(activity);
                }
                cancel();
            }
        });
        // Only READ_EXTERNAL_STORAGE is checked here, and success goes to
        // QuestionActivity.chooseImages; the row holding this button is made visible only in
        // question mode.
        mTvFileVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int storagePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (storagePermission == PackageManager.PERMISSION_DENIED) {
                    privacyVoiceDialog = new PrivacyVoiceDialog(mContext);
                    privacyVoiceDialog.setsCancel("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            privacyVoiceDialog.dismiss();
                        }
                    }).setsConfirm("确定", new PrivacyVoiceDialog.ConfirmListener() {
                        @Override
                        public void onClick(View v, String sex) {
                            PermissionsUtils.requestReadExternalStorage(mContext, new onRequestPermissionsListener() {
                                @Override
                                public void onRequestBefore() {
                                    cancel();
                                    ToastUtils.showToast(activity,"请先允许访问照片权限");
                                }

                                @Override
                                public void onRequestLater() {
                                    QuestionActivity questionActivity = (QuestionActivity) activity;
                                    if (questionActivity != null) {
                                        questionActivity.chooseImages();
                                    }
                                    cancel();
                                }
                            });
                            privacyVoiceDialog.dismiss();
                        }
                    }).setsText("请先允许访问照片权限，以便发送图片进行反馈。").show();
                } else {
                    // Permission already held: choose images directly and close the picker.
                    QuestionActivity questionActivity = (QuestionActivity) activity;
                    if (questionActivity != null) {
                        questionActivity.chooseImages();
                    }
                    cancel();
                }
            }
        });


        setContentView(inflate);
        // Centred, unlike the Fragment variant's BOTTOM gravity.
        mLayoutParams.gravity = Gravity.CENTER;
    }


    /**
     * Static, so only the most recent listener is kept. A second request made before the first
     * result arrives replaces it. It is let go once called, so it holds no dialog or activity.
     */
    private static PermissionListener mListener;

    /**
     * Asks only for the permissions not yet granted. Example: with CAMERA granted and
     * WRITE_EXTERNAL_STORAGE not, the system request contains just WRITE_EXTERNAL_STORAGE. An
     * empty array, or one where everything is granted, calls onGranted synchronously; a null
     * listener is stored as null, so a later result is ignored.
     */
    public static void requestRunPermission(Context context, String[] permissions, PermissionListener listener) {
        // Stored before any request so the listener is in place when the asynchronous result
        // arrives.
        mListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // The context must be an Activity. The result is delivered to its permission callback
            // with request code 10010, which BaseActivity hands to onRequestPermissionsResult below.
            ActivityCompat.requestPermissions((Activity) context, permissionList.toArray(new String[permissionList.size()]), 10010);
        } else {
            // Cleared because no result will come back for this call.
            mListener = null;
            if (null != listener) {
                listener.onGranted();
            }
        }
    }

    /**
     * Reports the result of requestRunPermission's request (code 10010) to its listener.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Taken into a local and cleared before calling it, so a listener that starts another
        // request from inside onGranted or onDenied keeps its new listener instead of having it
        // wiped afterwards.
        PermissionListener listener = mListener;
        // Results for other request codes are ignored, and the pending listener is kept for its
        // own result.
        if (requestCode != 10010 || listener == null) {
            return;
        }
        mListener = null;
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel: for {CAMERA, WRITE_EXTERNAL_STORAGE} with
        // {GRANTED, DENIED}, denied becomes [WRITE_EXTERNAL_STORAGE] and onDenied receives it.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // A request the user dismissed comes back with no results: nothing was granted.
        if (grantResults.length > 0 && denied.isEmpty()) {
            listener.onGranted();
        } else {
            // With empty results, onDenied receives an empty list.
            listener.onDenied(denied);
        }
    }
}
