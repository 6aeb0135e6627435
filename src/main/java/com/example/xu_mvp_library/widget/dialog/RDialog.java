package com.example.xu_mvp_library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base dialog without a title bar on a transparent window, a given share of the screen wide
 * (0.8 unless a constructor says otherwise); subclasses set mLayoutParams.gravity.
 */
public class RDialog extends Dialog {
    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;
    private int mWidth;

    public RDialog(Context context) {
        this(context, 0.8f, 0);
    }

    public RDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context, 0.8f, 0);
    }

    public RDialog(Context context, float mDialogWidth, int mAnimStyle) {
        super(context);
        init(context, mDialogWidth, mAnimStyle);
    }

    private void init(Context context, float dialogWidth, int animStyle) {
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        mLayoutParams = window.getAttributes();
        mWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * dialogWidth);
    }

    /**
     * The width is applied here, after the subclass's setContentView, which resets a floating
     * window to WRAP_CONTENT.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mLayoutParams.width = mWidth;
        getWindow().setAttributes(mLayoutParams);
    }
}
