/*
 * Shows a centered confirm-or-cancel dialog on top of RDialog. Each constructor stores the
 * optional listener and layout type, then calls initView, which inflates the layout picked by the
 * type, wires both buttons and sets the content view. The layout type must be assigned before
 * initView runs. Either button notifies the listener, if one is present, and then cancels the
 * dialog.
 */
package com.gardanex.bigmodelproject.myview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.xu_mvp_library.widget.dialog.RDialog;
import com.gardanex.bigmodelproject.R;

public class RDialogDelete extends RDialog {
    private LayoutType mLayoutType = LayoutType.DELETE;
    private PopListener mListener;

//    构造方法

    public RDialogDelete(Context context) {
        super(context);
        initView(context);
    }

    public RDialogDelete(Context context, PopListener listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    public RDialogDelete(Context context, PopListener listener, LayoutType layoutType) {
        super(context);
        this.mListener = listener;
        this.mLayoutType = layoutType;
        initView(context);
    }

    public RDialogDelete(Context context, LayoutType layoutType) {
        super(context);
        this.mLayoutType = layoutType;
        initView(context);
    }

    private void initView(Context context) {
        View view = null;
        switch (mLayoutType) {
            case DELETE:
                // Inflated with a null parent, so the root's XML layout params are dropped and
                // placement comes from mLayoutParams below.
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete, null);
                break;
        }

        TextView cancel = view.findViewById(R.id.tv_del_cancel);
        TextView del = view.findViewById(R.id.tv_del_del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSure();
                }
                // Cancels only after onSure returns, so the callback runs while the dialog is
                // still showing.
                cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onCancel();
                }
                cancel();
            }
        });
        setContentView(view);
        // Centering is applied through the inherited mLayoutParams after the content is set.
        mLayoutParams.gravity = Gravity.CENTER;
    }

    public enum LayoutType {DELETE}

}
