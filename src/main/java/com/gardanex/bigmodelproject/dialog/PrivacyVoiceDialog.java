/*
 * Shows a non-cancellable microphone-permission notice sized to 70% of the screen width, with
 * optional replacement texts for the body and both buttons. The setters only store values, and
 * onCreate applies them once when the dialog is built, so they have to be called before show().
 * Button clicks go through onClick, which calls the cancel listener or the confirm listener with
 * the stored sex value and leaves dismissing to the caller.
 */
package com.gardanex.bigmodelproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardanex.bigmodelproject.R;

/**
 * 麦克风权限说明对话框
 */
public class PrivacyVoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * 取消和确认的字符串是可选的，特殊需求才使用
     */
    private String sConfirm, sCancel;
    private View.OnClickListener confirmListener, cancelListener;
    private ConfirmListener confirmListenerNew;
    private TextView mCancel, mConfirm;
    private String sex = "男";
    private TextView mMain;
    private TextView textview;

    public PrivacyVoiceDialog(Context context) {
        super(context);
    }

    /**
     * onCreate puts this text into the body; a null or empty value keeps the layout's own text.
     */
    public PrivacyVoiceDialog setsText(String text) {
        this.text = text;
        return this;
    }

    private String text;

    public PrivacyVoiceDialog(Context context, int theme) {
        super(context, theme);
    }

    public PrivacyVoiceDialog setDefaultSex(String sex) {
        this.sex = sex;
        return this;
    }

    /**
     * 自定义确认按钮的点击事件，点击时回调当前的性别
     * 要取消对话框直接调用对话框的dismiss()方法
     */
    public PrivacyVoiceDialog setsConfirm(String sConfirm, PrivacyVoiceDialog.ConfirmListener
            confirmListener) {
        this.sConfirm = sConfirm;
        this.confirmListenerNew = confirmListener;
        return this;
    }

    /**
     * 自定义取消按钮的点击事件
     */
    public PrivacyVoiceDialog setsCancel(String sCancel, View.OnClickListener cancelListener) {
        this.sCancel = sCancel;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_voice);
        //空白处背景设置为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击外部或返回键不会收起dialog
        setCancelable(false);

        // The size is reported in pixels; for example a width of 1080 gives a dialog width of 756,
        // while the height keeps the value already in the window attributes.
        Display display = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        Point size = new Point();

        display.getSize(size);
        p.width = (int) (size.x * 0.7);    //宽度为屏幕宽度的70%


        // The attributes object is changed in place, but the window only picks up the new width
        // once it is passed back here.
        getWindow().setAttributes(p);     //设置生效

        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);

        if (sConfirm != null && !sConfirm.equals("")) {
            mConfirm.setText(sConfirm);
        }
        if (sCancel != null && !sCancel.equals("")) {
            mCancel.setText(sCancel);
        }
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mMain = findViewById(R.id.text_main);

        if (text != null && !text.equals("")) {
            mMain.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        // Routing matches FirstAgreeDialog: a button without a listener does nothing.
        switch (view.getId()) {
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                break;
            case R.id.confirm:
                if (confirmListenerNew != null) {
                    confirmListenerNew.onClick(view, sex);
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onClick(View view, String sex);
    }
}
