package com.gardanex.bigmodelproject;

import android.app.Application;
import android.content.Context;

import com.gardanex.bigmodelproject.util.Constants;

import java.io.File;

public class AppApplication extends Application {
    /**
     * Base of every request. The system property server.url points the app at another server.
     */
    public static String host = System.getProperty("server.url", Constants.SERVER_URL);
    /**
     * Folder of the synthesised answers, one file per qaid.
     */
    public static File saveFile;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        saveFile = new File(getCacheDir(), "voice");
        saveFile.mkdirs();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
