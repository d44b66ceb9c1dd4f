package com.ixvevik.ai.idcardrecognition;

import android.app.Application;
import android.content.Context;

import com.ixvevik.ai.idcardrecognition.tools.Tools;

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
        //记录前台Activity
        registerActivityLifecycleCallbacks(Tools.ACTIVITY_LIFECYCLE_CALLBACKS);
    }

    public static Context getContext() {
        return sContext;
    }
}
