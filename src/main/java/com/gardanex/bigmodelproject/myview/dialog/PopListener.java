/*
 * Declares two no-argument callbacks, onCancel and onSure, for implementers.
 */
package com.gardanex.bigmodelproject.myview.dialog;

public interface PopListener {
    void onCancel();
    void onSure();
}
