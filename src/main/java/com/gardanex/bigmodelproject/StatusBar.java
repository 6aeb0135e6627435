/*
 * Changes the status bar of the given activity's window: its background from a colour resource,
 * and its icons dark or light through the system UI flags.
 */
package com.gardanex.bigmodelproject;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Sets the status bar's colour and whether its icons are dark.
 */
public class StatusBar {
    private final Activity activity;

    public StatusBar(Activity activity) {
        this.activity = activity;
    }

    public void setColor(int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public void setTextColor(boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and toggles only the light-status-bar bit, so the other flags
        // survive.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
