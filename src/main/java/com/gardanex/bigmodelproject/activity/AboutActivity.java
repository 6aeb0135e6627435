/*
 * Shows the installed version name and, when the update row is tapped, asks the server whether a
 * newer build exists and leads the user to download it. appUpdate posts a JSON request on an
 * OkHttp background thread, then moves to the UI thread to parse the reply into updateInfo. A
 * newer numeric version leads to dialog, or first to a notification-permission alert when
 * notifications are off. The alert opens system settings through requestNotificationLauncher,
 * whose callback reads the same updateInfo field and calls dialog on return, so updateInfo must be
 * set before settings are launched. dialog repeats the version test and hands the file URL to
 * AppUpdater.
 */
package com.gardanex.bigmodelproject.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;

import com.example.xu_mvp_library.base.BaseActivity;
import com.example.xu_mvp_library.utils.AppUtils;
import com.example.xu_mvp_library.widget.dialog.RDialog;
import com.google.gson.Gson;
import com.gardanex.bigmodelproject.AppApplication;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.main.MainContract;
import com.gardanex.bigmodelproject.activity.main.MainModel;
import com.gardanex.bigmodelproject.activity.main.MainPresenter;
import com.gardanex.bigmodelproject.bean.AppUpdateInfoBean;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.bean.PageWithEventBean;
import com.gardanex.bigmodelproject.bean.PostAppUpdateBean;
import com.gardanex.bigmodelproject.bean.UserBean;
import com.gardanex.bigmodelproject.util.ToastUtils;
import com.king.app.updater.AppUpdater;
import com.evvilio.msdialog.AlertDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AboutActivity extends BaseActivity<MainPresenter, MainModel> implements MainContract.View{
    TextView tv_level;
    private RelativeLayout rl_update;
    /**
     * Last parsed update reply. The response handler writes it on the UI thread and the
     * settings-return callback reads it; it stays null until a check has parsed a reply.
     */
    private AppUpdateInfoBean updateInfo;

    /**
     * Opens notification settings and rechecks the switch when the user comes back. It is
     * registered during setup, not on a click, because the activity result API requires
     * registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> requestNotificationLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboout;
    }

    @Override
    public void initView(Bundle bundle) {
        tv_level = findViewById(R.id.tv_level);
        rl_update = findViewById(R.id.rl_update);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Appending an empty string turns a null versionName into the text "null" instead of
            // failing.
            tv_level.setText(packageInfo.versionName+"");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, so this lookup is not expected to fail; if it
            // does, the checked exception is rethrown unchecked and setup stops.
            throw new RuntimeException(e);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdate();
            }
        });

        requestNotificationLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The result code is not used; only the notification switch state after
                    // returning decides. From Android 8 the state is read from NotificationManager
                    // and a refusal shows a toast, while older versions skip the check and show
                    // the dialog directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (!notificationManager.areNotificationsEnabled()) {
                            showToast("请开启通知权限");
                        } else {
                            //dialog
                            if(updateInfo != null){
                                // updateInfo is null only if no reply has been parsed yet; dialog
                                // itself re-tests the version.
                                dialog(updateInfo.getData());
                            }
                        }
                    }else{
                        if(updateInfo != null){
                            dialog(updateInfo.getData());
                        }
                    }

                }
        );



    }

    private void appUpdate() {
        OkHttpClient client = new OkHttpClient();
        PostAppUpdateBean postAppUpdateBean = new PostAppUpdateBean();
        // A fixed product id tells the server which app's release to return.
        postAppUpdateBean.setProductId("app_gpt_android");

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String json = new Gson().toJson(postAppUpdateBean);
        Log.i("OkHttp", "appUpdate=====>"+json);

        // 创建请求体
        RequestBody body = RequestBody.create(JSON, json);
        // The endpoint is AppApplication.host joined directly to user/getsoftversion, so host is
        // expected to end with a slash.
        Request request = new Request.Builder()
                .url(AppApplication.host + "user/getsoftversion")
                .post(body)
                .build();
        // enqueue runs both callbacks on OkHttp's worker thread, so every toast and dialog below
        // is posted back with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("OkHttp", "appUpdate=====>请求失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络不可用，请检查网络状态");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here, on OkHttp's thread: the main thread may not use the network.
                String responseData;
                try {
                    // string() reads the whole body once and closes it. A read error is routed to
                    // onFailure, so the user gets the same network toast as a failed request.
                    responseData = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("OkHttp", "appUpdate=====>请求成功："+responseData);

                            // 将String解析
                            updateInfo = new Gson().fromJson(responseData,AppUpdateInfoBean.class);
                            if (updateInfo != null) {
                                // The code is compared as a string; a missing code makes equals
                                // throw and ends in the check-failed toast.
                                if(updateInfo.getCode().equals("200")){
                                    int versionCode = AppUtils.getAppVersionCode(AboutActivity.this);
                                    // The server version must be an integer build number compared
                                    // with versionCode, not the versionName on screen. With a
                                    // local 12, a reply of "13" offers the update, "12" or "11"
                                    // gives the up-to-date toast, and "1.3" throws
                                    // NumberFormatException into the catch.
                                    if (versionCode < Integer.parseInt(updateInfo.getData().getVersion())) {
                                        // NotificationManagerCompat answers on every API level.
                                        // The download reports its progress in the notification
                                        // bar, so the update waits until notifications are on.
                                        boolean enable = NotificationManagerCompat.from(AboutActivity.this).areNotificationsEnabled();
                                        //未打开通知
                                        if (!enable) {
                                            // The alert cannot be cancelled, so the user must pick
                                            // a button; only the right button acts, opening this
                                            // app's notification settings.
                                            AlertDialog alertDialog = new AlertDialog(mContext)
                                                    .setDialogCancelable(false)
                                                    .setDialogTitle("权限不足！")
                                                    .setMessage("在线升级需要添加通知权限")
                                                    .setLeftButton("取消", null)
                                                    .setRightButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            openNotificationSettingsForApp(mContext);
                                                        }
                                                    });
                                            alertDialog.show();
                                        }else{
                                            dialog(updateInfo.getData());
                                        }

                                    }else{
                                        ToastUtils.showToast(AboutActivity.this,"当前已是最新版本。");
                                    }
                                }else{
                                    // Any code other than 200 is treated the same as having no
                                    // newer version.
                                    ToastUtils.showToast(AboutActivity.this,"当前已是最新版本。");
                                }


                            }else{
                                ToastUtils.showToast(AboutActivity.this,"当前已是最新版本。");
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            showToast("检查更新失败");
                        }
                    }

                });
            }
        });
    }
    /**
     * Builds and shows the update dialog only when the bean's version is above the installed
     * versionCode. The check is repeated here because the settings-return callback calls this
     * method without comparing versions.
     */
    private void dialog(AppUpdateInfoBean.DataDTO bean) {
        int versionCode = AppUtils.getAppVersionCode(AboutActivity.this);
        if (versionCode < Integer.parseInt(bean.getVersion())) {
            RDialog dialog = new RDialog(AboutActivity.this);//需要传入activity的上下文参数
            View contentView = LayoutInflater.from(AboutActivity.this).inflate(R.layout.dialog_update, null);//对话框布局
            TextView tvDialogTitle = contentView.findViewById(R.id.tvDialogTitle);//标题
            TextView tvDialogContent = contentView.findViewById(R.id.tvDialogContent);//内容
            TextView btnDialogCancel = contentView.findViewById(R.id.btnDialogCancel);//取消
            TextView btnDialogConfirm = contentView.findViewById(R.id.btnDialogConfirm);//确定
            TextView tvVersionNew = contentView.findViewById(R.id.tvVersionNew);
            //设置控件相关数据
            tvVersionNew.setText("v" + bean.getVersionName());
            // An isForceUpdate of 1 hides the cancel button, leaving confirm as the only button.
            if (bean.getIsForceUpdate() == 1) {
                btnDialogCancel.setVisibility(View.GONE);
            }
            tvDialogContent.setText(bean.getUpdateDescription());
            //取消
            btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //确定
            btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // AppUpdater takes over downloading fileUrl. The dialog then closes at once,
                    // and a toast sends the user to the notification bar for progress.
                    new AppUpdater.Builder()
                            .setUrl(bean.getFileUrl())
                            .build(mContext).start();

                    dialog.dismiss();
                    showToast("正在更新，请在通知栏查看更新进度");
                }
            });

            dialog.setContentView(contentView);
            dialog.show();
        }
    }

    public void openNotificationSettingsForApp(Context context) {
        // Links to this app's notification settings.
        Intent intent = new Intent();
        // The per-app notification page and its package extra exist only from Android 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            // Before Android 8 the switch is on the app's details screen.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // Launching through requestNotificationLauncher rather than startActivity is what makes
        // returning from settings run the recheck registered in initView.
        requestNotificationLauncher.launch(intent);
    }


    /**
     * These MainContract.View callbacks are required by the interface; the update check on this
     * screen goes straight through OkHttp rather than the presenter, so they stay empty.
     */
    @Override
    public void page(PageWithEventBean bean) {

    }

    @Override
    public void getError(String error, int code) {

    }

    @Override
    public void getList(List<ListAppBean> bean) {

    }

    @Override
    public void getUserInfo(UserBean bean) {

    }

    @Override
    public void getInfo(List<ModelTypeBean> bean) {

    }

    @Override
    public void loginOut(String bean) {

    }

    @Override
    public void getInstruct(List<InstructBean> bean) {

    }

    @Override
    public void getExpertList(List<ExpertListBean> bean) {

    }

    @Override
    public Context getContext() {
        return null;
    }



}
