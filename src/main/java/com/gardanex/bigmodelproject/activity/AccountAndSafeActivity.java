/*
 * Account and security screen. Its xieyi1 row asks for confirmation in an AccountDelDialog and, on
 * confirm, calls the presenter's loginOut. The presenter's reply comes back through
 * loginOut(String), which wipes the stored session and restarts the app at the phone login screen.
 * The other MainContract.View callbacks are left empty.
 */
package com.gardanex.bigmodelproject.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.xu_mvp_library.AppManager;
import com.example.xu_mvp_library.base.BaseActivity;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.login.LoginPhoneActivity;
import com.gardanex.bigmodelproject.activity.main.MainContract;
import com.gardanex.bigmodelproject.activity.main.MainModel;
import com.gardanex.bigmodelproject.activity.main.MainPresenter;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.bean.PageWithEventBean;
import com.gardanex.bigmodelproject.bean.UserBean;
import com.gardanex.bigmodelproject.dialog.AccountDelDialog;
import com.gardanex.bigmodelproject.util.PrefsHelper;

import java.util.List;

public class AccountAndSafeActivity extends BaseActivity<MainPresenter, MainModel> implements MainContract.View {
    RelativeLayout xieyi1;


    private AccountDelDialog accountDelDialog;

    @Override
    public int getLayoutId() {
        return R.layout.account_safe;
    }

    @Override
    public void initView(Bundle bundle) {
        xieyi1 = findViewById(R.id.xieyi1);
        xieyi1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new dialog is built on each tap and kept in the field so that its own button
                // listeners can dismiss it.
                accountDelDialog =  new AccountDelDialog(AccountAndSafeActivity.this);
                accountDelDialog.setsCancel( "取消",  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accountDelDialog.dismiss();
                    }
                }).setsConfirm("确定", new AccountDelDialog.ConfirmListener() {
                    public void onClick(View v, String s) {
                        // This only sends the request; the session is cleared later, when the
                        // presenter calls back into loginOut.
                        mPresenter.loginOut();
                        accountDelDialog.dismiss();
                    }
                }).show();

            }
        });


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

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

    /**
     * The bean value is not read; the callback itself is the signal to sign out. Once the token is
     * removed, OneKeyLoginActivity finds no token on the next launch and routes to phone login.
     */
    @Override
    public void loginOut(String bean) {
        //清除token
        PrefsHelper.removeToken();
        PrefsHelper.removeLoginInfo();

        // Closing every activity that AppManager tracks before opening login keeps Back from
        // returning to signed-in screens.
        AppManager.getAppManager().finishAllActivity();

        startActivity(LoginPhoneActivity.class);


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
