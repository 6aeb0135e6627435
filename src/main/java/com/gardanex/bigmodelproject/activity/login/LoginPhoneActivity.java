/*
 * Runs the phone-and-code login screen. Tapping tvCode sends the number through LoginPresenter,
 * and when the view callback fires a 59-second countdown locks that button. Tapping the login view
 * checks the agreement box and the number format, then posts a JSON body directly with OkHttp
 * rather than through the presenter. On a success code it saves the token, phone and user id with
 * PrefsHelper before opening NewMainActivity. The two link views open WebViewActivity with a page
 * address.
 */
package com.gardanex.bigmodelproject.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xu_mvp_library.base.BaseActivity;
import com.example.xu_mvp_library.utils.DisplayUtils;
import com.google.gson.Gson;
import com.gardanex.bigmodelproject.AppApplication;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.StatusBar;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.bean.LoginResp;
import com.gardanex.bigmodelproject.bean.PostLoginBean;
import com.gardanex.bigmodelproject.util.PrefsHelper;
import com.gardanex.bigmodelproject.util.ToastUtils;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * BaseActivity is parameterised with LoginPresenter and LoginModel, and the mPresenter used by the
 * code button is inherited from it.
 */
public class LoginPhoneActivity extends BaseActivity<LoginPresenter, LoginModel> implements LoginContract.View{


    TextView ivLogin;
    CheckBox ivAgreeSelect;
    EditText etCode;
    EditText etPhone;
    TextView tvCode;
    TextView tv_title;
    /**
     * Mirrors the agreement checkbox and starts false, so login is refused until the box is
     * checked.
     */
    boolean isAgree;
    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ivLogin = findViewById(R.id.iv_login);
        ivAgreeSelect = findViewById(R.id.iv_agree_select);
        etCode = findViewById(R.id.et_code);
        etPhone = findViewById(R.id.et_phone);
        tvCode = findViewById(R.id.tv_code);
        tv_title = findViewById(R.id.tv_title);
        // AbsoluteSizeSpan with dip set to false takes pixels, so 14sp is converted with sp2px
        // first; spanning the whole hint fixes the hint at 14sp whatever size the field's own text
        // uses.
        SpannableString phoneHint = new SpannableString(getResources().getString(R.string.login_edit_phone));
        phoneHint.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(getContext(), 14), false), 0,phoneHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etPhone.setHint(phoneHint);

        SpannableString codeHint = new SpannableString(getResources().getString(R.string.login_edit_code));
        codeHint.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(getContext(), 14), false), 0,codeHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etCode.setHint(codeHint);

        // Loads the title font from the app's assets, so the file must ship under exactly this
        // name.
        Typeface mtypeface = Typeface.createFromAsset(getAssets(), "1620207111558699.ttf");
        tv_title.setTypeface(mtypeface);
        // Runs after every findViewById above because initData attaches listeners to those fields.
        initData();

        // WebViewActivity reads the address from the "url" extra; no "title" extra is sent, so its
        // title view keeps its layout text.
        findViewById(R.id.tv_user_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LoginPhoneActivity.this, WebViewActivity.class);
                intent.putExtra("url","https://docs.example/agreement/gpt/service-agreement.html");
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LoginPhoneActivity.this, WebViewActivity.class);
                intent.putExtra("url","https://docs.example/agreement/gpt/privacy-policy.html");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        StatusBar statusBar = new StatusBar(this);
        statusBar.setColor(R.color.transparent);
        statusBar.setTextColor(false);

        // Checks run in order: agreement, empty phone, phone format, then code; the first failure
        // shows a toast and returns before any request is built.
        ivLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree){
                    showToast("请同意服务条款");
                    return;
                }

                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                } else if (!checkPhoneNum(phone)){
                    showToast("请输入正确手机号");
                    return;
                }
                if (etCode.getText() == null||etCode.getText().equals("")){
                    ToastUtils.showToast(LoginPhoneActivity.this,"请输入验证吗");
                    return;
                }
                String code = etCode.getText().toString();

                if (code == null){
                    ToastUtils.showToast(LoginPhoneActivity.this,"请输入验证吗");
                    return;
                }
                if (code.equals("")){
                    ToastUtils.showToast(LoginPhoneActivity.this,"请输入验证吗");
                    return;
                }

                // The request body is the Gson serialisation of PostLoginBean holding the typed
                // code, the trimmed phone and user type 1.
                PostLoginBean loginBean =new PostLoginBean();
                loginBean.setPhoneCode(code);
                loginBean.setPhone(phone);
                loginBean.setUserType(1);
                Gson gson = new Gson();
                String loginJson = gson.toJson(loginBean);
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), loginJson);
                OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
                Request request = new Request.Builder().url(AppApplication.host+"admin/loginIn").post(body).build();
                // enqueue runs the call asynchronously, and OkHttp invokes both callbacks on its
                // own worker threads, which is why every toast below is posted with runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(LoginPhoneActivity.this,"网络不可用，请检查网络状态");
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // string() reads the whole body and closes it, so only the
                            // unsuccessful branch needs an explicit close.
                            String responseData = response.body().string();
                            Gson respGson =new Gson();
                            LoginResp loginResp= respGson.fromJson(responseData, LoginResp.class);
                            // Only codes 2004 and 000000 are handled; any other code in a
                            // successful HTTP response leaves the screen unchanged with no
                            // message.
                            if (loginResp.getCode().equals("2004")){
//                                验证码错误
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(LoginPhoneActivity.this,"验证码错误");
                                    }
                                });
                            }
                            if (loginResp.getCode().equals("000000")){
                                // Token, phone and user id are saved before NewMainActivity
                                // starts, and finish destroys this screen so Back does not return
                                // to login.
                                PrefsHelper.setToken(loginResp.getData().getAccess_token());
                                PrefsHelper.setPhone(etPhone.getText().toString());
                                PrefsHelper.setGardanexId(loginResp.getData().getUser_id());
                                Intent intent =new Intent(LoginPhoneActivity.this, NewMainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Releases the connection for a response outside 200 to 299 whose body
                            // is never read.
                            response.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(LoginPhoneActivity.this,"登录失败，请稍后再试");
                                }
                            });
                        }
                    }
                });
            }
        });
        // Keeps isAgree in step with the box and swaps the check drawable between the selected and
        // unselected images.
        ivAgreeSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAgree = true;
                    ivAgreeSelect.setButtonDrawable(R.mipmap.login_select);
                } else {
                    isAgree = false;
                    ivAgreeSelect.setButtonDrawable(R.mipmap.login_unselect);
                }
            }
        });

        // Only emptiness is checked before requesting a code; the format check in checkPhoneNum
        // runs only at login.
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                } else {
                    mPresenter.getSmsCode(phone);
                }
            }
        });
    }

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean checkPhoneNum(String str) {
        // Accepts 11 digits starting with 1 and a digit from the set, e.g. "13812345678".
        String telRegex = "^(1[3587469][0-9])\\d{8}$";
        // matches() needs the whole string to fit, so "12812345678" (second digit 2 is outside the
        // set) and any 10- or 12-digit number return false.
        return Pattern.compile(telRegex).matcher(str).matches();
    }

    /**
     * Starts the shared countDownTimer when the presenter reports success; the returned string
     * itself is not displayed.
     */
    @Override
    public void getSmsCode(String smsCode) {
        countDownTimer.start();
    }

    /**
     * Only the message reaches the user; the numeric code is not used here.
     */
    @Override
    public void getError(String msg, int code) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any later onTick or onFinish from writing to tvCode after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Created together with the activity: 59000 ms in total, ticking every 1000 ms, and it
     * disables tvCode on each tick.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 59, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 12500 ms remaining shows "(12s)".
            String value = String.valueOf(millisUntilFinished / 1000);
            tvCode.setText("(" + value + "s)");
            tvCode.setTextColor(Color.parseColor("#999999"));
            tvCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the label, the blue colour and the enabled state so a new code can be
            // requested.
            tvCode.setText("获取验证码");
            tvCode.setTextColor(Color.parseColor("#7697EC"));
            tvCode.setEnabled(true);
        }
    };
}
