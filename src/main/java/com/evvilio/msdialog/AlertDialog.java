/*
 * Wraps the platform's AlertDialog.Builder behind chainable setters that each return this, so a
 * caller configures the builder and ends with show(). show() builds the dialog, displays it and
 * keeps it, and a button press then hands the platform's button view to the caller's
 * View.OnClickListener.
 */
package com.evvilio.msdialog;

import android.content.Context;
import android.view.View;

/**
 * A message dialog with a title and a left and a right button; a button runs its listener, if it
 * has one, and closes the dialog.
 */
public class AlertDialog {
    private final android.app.AlertDialog.Builder builder;
    /**
     * Null until show() runs; click reads it, and buttons can only be pressed once the dialog is
     * shown.
     */
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        builder = new android.app.AlertDialog.Builder(context);
    }

    public AlertDialog setDialogCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setDialogTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialog setLeftButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, (d, which) -> click(listener, which));
        return this;
    }

    public AlertDialog setRightButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> click(listener, which));
        return this;
    }

    /**
     * which is the builder's BUTTON_NEGATIVE or BUTTON_POSITIVE constant, so getButton returns the
     * very Button that was pressed.
     */
    private void click(View.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(dialog.getButton(which));
        }
    }

    public void show() {
        dialog = builder.show();
    }
}
