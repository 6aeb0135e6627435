/*
 * Copies plain text to the system clipboard through a ClipboardManager fetched once at
 * construction; each copy replaces the current clip and labels it "text".
 */
package com.gardanex.bigmodelproject.web.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    private final ClipboardManager clipboardManager;

    public ClipboardHelper(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copyText(String text) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
