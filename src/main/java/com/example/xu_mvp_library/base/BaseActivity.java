/*
 * Base for every MVP screen. onCreate registers the screen with AppManager, has TUtil instantiate
 * the presenter and model from the subclass's type arguments and joins them, then sets the layout
 * and calls initView. onDestroy ends the presenter's subscriptions and unregisters the screen.
 */
package com.example.xu_mvp_library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.xu_mvp_library.AppManager;
import com.gardanex.bigmodelproject.myview.dialog.RDialogChooseImage;

/**
 * Base screen: sets the layout, creates the presenter and model named by the type arguments and
 * joins them to the screen when it is a BaseView, then calls initView.
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public T mPresenter;
    public E mModel;
    protected Context mContext;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        // Index 0 is T and 1 is E. TUtil reads the type arguments of the direct superclass, so
        // only a class that extends BaseActivity directly with concrete types is sure to get them.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // setVM calls the presenter's onStart here, before setContentView, so onStart must not
        // touch views.
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.setVM(this, mModel);
        }
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void hideSoftInput(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, whatever its request code, also goes to RDialogChooseImage's
        // static handler.
        RDialogChooseImage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        AppManager.getAppManager().finishActivity(this);
    }
}
