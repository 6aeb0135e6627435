/*
 * Shows a first-use consent dialog whose body text marks the product name and the two bracketed
 * agreement titles in red, and makes the titles open WebViewActivity. Callers chain setDefaultSex,
 * setsConfirm and setsCancel before show(), because onCreate reads those fields once when the
 * dialog is first built. Both buttons route through onClick, which hands the cancel click to the
 * View.OnClickListener and the confirm click to ConfirmListener together with the stored sex
 * value. Neither button dismisses the dialog and it cannot be cancelled from outside, so the
 * listeners have to call dismiss().
 */
package com.gardanex.bigmodelproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.login.WebViewActivity;

/**
 * 首次使用时的用户协议与隐私政策同意对话框
 */
public class FirstAgreeDialog extends Dialog implements View.OnClickListener{
    /**
     * 取消和确认的字符串是可选的，特殊需求才使用
     */
    private String sConfirm, sCancel;
    private View.OnClickListener confirmListener, cancelListener;
    private ConfirmListener confirmListenerNew;
    private TextView mCancel, mConfirm;
    private String sex = "男";
    private TextView textview;
    /**
     * The span offsets in onCreate are character indices into this text, so any edit before or
     * inside the marked parts must shift them. The product name sits at 4 to 11, and the two
     * bracketed titles, brackets included, sit at 33 to 39 and 40 to 47.
     */
    private static String TEXT="欢迎使用汉王天地大模型！\n" +
            "汉王一贯重视用户个人信息保护，您可以通过《用户协议》和《隐私权政策》了解我们为您提供的服务，以及我们收集、使用个人信息的范围、方式和目的。\n" +
            "请您仔细阅读并充分理解前述协议和以下特别说明，在点击“同意”后开始使用：\n" +
            "1、为向您提供语音输入、问答等相关功能或服务，我们会收集、使用您的必要信息；\n" +
            "2、未经您的同意，我们不会从第三方获取、共享或对外提供您的个人信息；\n" +
            "3、您可以查询、更正、删除您的个人信息、我们提供账户注销途径；\n" +
            "4、麦克风等敏感权限均不会默认开启，只有经过您明示授权的前提下才会为实现某项功能或服务时使用";

    public FirstAgreeDialog(Context context) {
        super(context);
    }

    public FirstAgreeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This value is passed back unchanged to ConfirmListener on confirm; the field's default is
     * used when this is never called.
     */
    public FirstAgreeDialog setDefaultSex(String sex) {
        this.sex = sex;
        return this;
    }

    /**
     *  自定义确认按钮的点击事件，点击时回调当前的性别
     *  要取消对话框直接调用对话框的dismiss()方法
     */
    public FirstAgreeDialog setsConfirm(String sConfirm, FirstAgreeDialog.ConfirmListener
            confirmListener) {
        this.sConfirm = sConfirm;
        this.confirmListenerNew = confirmListener;
        return this;
    }

    /**
     * 自定义取消按钮的点击事件
     */
    public FirstAgreeDialog setsCancel(String sCancel, View.OnClickListener cancelListener) {
        this.sCancel = sCancel;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_agree);
        //空白处背景设置为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击外部或返回键不会收起dialog
        setCancelable(false);
        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);

        // A null or empty label leaves the button text from the layout in place.
        if (sConfirm != null && !sConfirm.equals("")) {
            mConfirm.setText(sConfirm);
        }
        if (sCancel != null && !sCancel.equals("")) {
            mCancel.setText(sCancel);
        }
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        textview=findViewById(R.id.text_main);
        SpannableStringBuilder ssb = new SpannableStringBuilder (TEXT);
        //设置颜色
        ForegroundColorSpan privacyPolicyColorSpan =new ForegroundColorSpan(Color.parseColor("#EC5B5B"));
        ForegroundColorSpan userAgreementColorSpan =new ForegroundColorSpan(Color.parseColor("#EC5B5B"));
        ForegroundColorSpan productNameColorSpan =new ForegroundColorSpan(Color.parseColor("#EC5B5B"));

        ClickableSpan userAgreementLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Each link opens WebViewActivity on top of the dialog, which stays shown because
                // nothing here dismisses it.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","https://agreement.example/agreement/gpt/%E6%B1%89%E7%8E%8B%E5%A4%A9%E5%9C%B0%E5%A4%A7%E6%A8%A1%E5%9E%8B%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html");
                getContext().startActivity(intent);

            }
        };
        ClickableSpan privacyPolicyLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","https://agreement.example/agreement/gpt/%E6%B1%89%E7%8E%8B%E5%A4%A9%E5%9C%B0%E5%A4%A7%E6%A8%A1%E5%9E%8B%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
                getContext().startActivity(intent);

            }
        };
        // End offsets are exclusive: 4 to 11 covers seven characters, and index 11 is the
        // exclamation mark after the name, which stays uncolored.
        ssb.setSpan(productNameColorSpan, 4, 11,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Link and color spans share the same ranges, so the clickable text is also the red text;
        // 33 to 39 covers the six characters of the first bracketed title and 40 to 47 the seven
        // of the second.
        ssb.setSpan(userAgreementLinkSpan, 33, 39,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyPolicyLinkSpan, 40, 47,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(userAgreementColorSpan, 33, 39,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacyPolicyColorSpan, 40, 47,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置超链接，否则不能点击
        textview.setMovementMethod( LinkMovementMethod.getInstance());
        textview.setText(ssb);



    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled. A button without a listener does nothing, and with
        // setCancelable(false) the dialog then stays open.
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
