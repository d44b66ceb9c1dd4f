package com.ixvevik.ai.idcardrecognition;

import android.app.Application;
import android.content.Context;

/**
 * 应用程序入口，保存全局Context
 */
public class MyApplication extends Application {
    //全局Context
    private static Context sContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
