/*
 * Provides one lazily created shared helper that launches the UCrop cropper for a picked image.
 * initUCrop builds a timestamped JPEG destination in the activity's cache directory, sets square,
 * circle-masked crop options and starts UCrop, whose result returns to the activity under
 * UCrop.REQUEST_CROP.
 */
package com.gardanex.bigmodelproject.util;

import android.app.Activity;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.gardanex.bigmodelproject.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RUtils {
    private static RUtils mInstance;
    private static final Object mLock = new Object();

    public static RUtils getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                // Rechecked inside the lock so that threads which both passed the first check
                // create only one instance.
                if (mInstance == null) {
                    mInstance = new RUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置UCrop属性
     *
     * @param activity
     * @param sourceUri
     */
    public void initUCrop(Activity activity, Uri sourceUri) {
        // 设置裁剪之  设置输出路径
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String timeStr = sdf.format(new Date(time));
        // Files follow the yyyyMMdd_HHmmss.jpeg pattern, so crops started within the same second
        // share one destination name.
        Uri desUri = Uri.fromFile(new File(activity.getCacheDir(), timeStr + ".jpeg"));

        // 设置裁剪之属性设置
        UCrop.Options options = new UCrop.Options();
        //缩放  旋转
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        // 设置顶部菜单颜色
        options.setToolbarColor(ActivityCompat.getColor(activity, R.color.colorPrimary));
        // 设置状态栏颜色
        options.setStatusBarColor(ActivityCompat.getColor(activity, R.color.colorPrimaryDark));
        //设置按最大的比例还要大
        options.setMaxScaleMultiplier(5);
        //设置缩放动画时间
        options.setImageToCropBoundsAnimDuration(666);
        //设置是否为圆形
        options.setCircleDimmedLayer(true);
        //是否显示裁剪框
        options.setShowCropFrame(false);
        // The 1:1 ratio forces a square crop, and the result is capped at 1000 by 1000 pixels.
        UCrop.of(sourceUri, desUri).withAspectRatio(1, 1).withMaxResultSize(1000, 1000).withOptions(options).start(activity, UCrop.REQUEST_CROP);
    }
}
