/*
 * Singleton list of the screens currently registered by BaseActivity, which adds each one in
 * onCreate and removes it in onDestroy.
 */
package com.example.xu_mvp_library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open screens so that all of them can be closed at once.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Only forgets the screen; it does not call finish on it.
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy so the loop is unaffected if the stack changes while screens finish.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
