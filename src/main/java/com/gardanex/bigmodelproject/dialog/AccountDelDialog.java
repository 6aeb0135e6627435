/*
 * Shows a modal dialog whose body is a long consent notice, plus confirm and cancel buttons. Two
 * titles in the notice are tappable and open WebViewActivity with an agreement page address.
 * Callers chain setContent, setsConfirm and setsCancel, then call show. onCreate reads those
 * values once to label the title and buttons, builds the spanned notice, and wires both buttons to
 * onClick, which forwards taps to the supplied listeners.
 */
package com.gardanex.bigmodelproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.login.WebViewActivity;

public class AccountDelDialog extends Dialog implements View.OnClickListener {
    private TextView mCancel, mConfirm, textview, tvTitle;
    private String sCancel, sConfirm;
    private ConfirmListener confirmListenerNew;
    private String content;
    private View.OnClickListener confirmListener, cancelListener;
    /**
     * The span offsets in onCreate are counted in this string. The first line plus its newline is
     * 13 chars, the clause up to the next comma is 15, and 您可以通过 is 5, so 《用户协议》 starts at 33.
     * Editing any text before the titles shifts them.
     */
    private static String TEXT = "欢迎使用星河智语大模型！\n星河一贯重视用户个人信息保护，您可以通过《用户协议》和《隐私权政策》了解我们为您提供的服务，以及我们收集、使用个人信息的范围、方式和目的。\n请您仔细阅读并充分理解前述协议和以下特别说明，在点击“同意”后开始使用：\n1、为向您提供语音输入、问答等相关功能或服务，我们会收集、使用您的必要信息；\n2、未经您的同意，我们不会从第三方获取、共享或对外提供您的个人信息；\n3、您可以查询、更正、删除您的个人信息、我们提供账户注销途径；\n4、麦克风等敏感权限均不会默认开启，只有经过您明示授权的前提下才会为实现某项功能或服务时使用";

    /**
     * Has no setter and is never reassigned, so every confirm tap hands "男" to ConfirmListener.
     */
    private String sex = "男";

    public AccountDelDialog(Context context) {
        super(context);
    }

    public AccountDelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Read only in onCreate, which runs on the first show, so set it before then. Null or empty
     * keeps the layout's own text, and the value fills the title view, not the body.
     */
    public AccountDelDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Label and listener are stored together; with a null listener, a confirm tap does nothing.
     */
    public AccountDelDialog setsConfirm(String sConfirm, ConfirmListener confirmListenerNew) {
        this.sConfirm = sConfirm;
        this.confirmListenerNew = confirmListenerNew;
        return this;
    }

    public AccountDelDialog setsCancel(String sCancel, View.OnClickListener cancelListener) {
        this.sCancel = sCancel;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close it, and onClick never dismisses, so a
        // listener must dismiss the dialog itself.
        setCancelable(false);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Width is 70% of the display width, truncated: a 1080-pixel display gives 756.
        params.width = (int) (size.x * 0.7);
        getWindow().setAttributes(params);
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
        textview = findViewById(R.id.text_main);
        tvTitle = findViewById(R.id.title);
        if (content != null && !content.equals("")) {
            tvTitle.setText(content);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(TEXT);
        ForegroundColorSpan privacyPolicyColorSpan = new ForegroundColorSpan(Color.parseColor("#33A7D9"));
        ForegroundColorSpan userAgreementColorSpan = new ForegroundColorSpan(Color.parseColor("#33A7D9"));
        ClickableSpan userAgreementLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                //文字点击事件-用户协议
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://agreement.example/agreement/gpt/service-agreement.html");
                getContext().startActivity(intent);
            }
        };
        ClickableSpan privacyPolicyLinkSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                //文字点击事件-隐私政策
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://agreement.example/agreement/gpt/privacy-policy.html");
                getContext().startActivity(intent);
            }
        };
        // 《用户协议》 and 《隐私权政策》 positions in TEXT
        spannableString.setSpan(userAgreementLinkSpan, 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The gap from 39 to 40 is the single 和. 《隐私权政策》 is seven characters, so it ends at 47.
        // Each range gets both a clickable span and a colour span.
        spannableString.setSpan(privacyPolicyLinkSpan, 40, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(userAgreementColorSpan, 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicyColorSpan, 40, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not pass taps to ClickableSpans, so the
        // titles would only be coloured.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(spannableString);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
            case R.id.confirm:
                if (confirmListenerNew != null) {
                    confirmListenerNew.onClick(v, sex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirm callback; the second argument is the sex field's value.
     */
    public interface ConfirmListener {
        void onClick(View v, String sex);
    }
}
