/*
 * Launch gate that decides where the user goes first. If the agreement flag is stored, a non-empty
 * token sends the user to NewMainActivity and a missing one to LoginPhoneActivity. Otherwise
 * FirstAgreeDialog must be accepted, which stores the flag and opens phone login, while declining
 * closes the screen. Each route finishes this activity so Back does not return to it. A reusable
 * spinner dialog and a handler for request 1002 complete the class.
 */
package com.gardanex.bigmodelproject.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.main.NewMainActivity;
import com.gardanex.bigmodelproject.dialog.FirstAgreeDialog;
import com.gardanex.bigmodelproject.util.PrefsHelper;

public class OneKeyLoginActivity extends AppCompatActivity {
    private static final String TAG = "OneKeyLoginActivity";

    private ProgressDialog mProgressDialog;
    private TextView mTvResult;

    private FirstAgreeDialog firstAgreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The flag is saved through PrefsHelper, so the dialog appears on every launch until it
        // has been accepted once.
        if(PrefsHelper.getKET_ISAGREED()){
            // TextUtils.isEmpty treats both a null and an empty token as signed out.
            if(!TextUtils.isEmpty(PrefsHelper.getToken())){
                gotoMainActivity();
            }else{
                gotoLoginPhoneActivity();
            }

        }else{
            firstAgreeDialog = new FirstAgreeDialog(OneKeyLoginActivity.this);
            firstAgreeDialog.setsCancel( "不同意",  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining does not store the flag, so the next launch asks again.
                    finish();
                }
            }).setsConfirm("同意并继续", new FirstAgreeDialog.ConfirmListener() {
                public void onClick(View v, String s) {
                    PrefsHelper.setKET_ISAGREED(true);

                    firstAgreeDialog.dismiss();
                    gotoLoginPhoneActivity();
                }
            }).show();
        }

        // finish() only schedules closing, so this lookup still runs after the screen has routed
        // away.
        mTvResult = findViewById(R.id.tv_result);
    }

    private void gotoMainActivity() {
        Intent mIntent = new Intent(OneKeyLoginActivity.this, NewMainActivity.class);
        startActivity(mIntent);
        finish();
    }

    private void gotoLoginPhoneActivity(){
        Intent intent = new Intent(OneKeyLoginActivity.this, LoginPhoneActivity.class);
        startActivity(intent);
        finish();
    }


    private void oneKeyLogin() {

    int overtime = 5000;

      getLoginToken(overtime);

    }



    public void getLoginToken(final int timeOut) {
        // Only shows the spinner with the given message.
        showLoadingDialog("正在唤起授权页");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 with result code 1 shows the returned "result" extra; any other result for
        // that request closes this screen.
        if (requestCode == 1002) {
            if (resultCode == 1) {
                mTvResult.setText("登录成功：" + data.getStringExtra("result"));
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //loading
    public void showLoadingDialog(String content) {
        // The ProgressDialog is created once and reused, so later calls only change its message.
        // hideLoadingDialog does nothing if the dialog was never created.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(content);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }



    public void sdkInit() {
    }

    public void getResultWithToken(String token) {
    }


}
