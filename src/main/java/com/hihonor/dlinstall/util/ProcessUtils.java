/*
 * Finds the current process's name by matching its pid against the running processes reported by
 * ActivityManager, and falls back to the package name.
 */
package com.hihonor.dlinstall.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * 进程工具类
 */
public final class ProcessUtils {
    /**
     * 获取进程名称，获取失败时返回包名
     *
     * @param context ：context context
     * @return 当前进程名称
     */
    public static String getProcessName(Context context) {
        // A null context yields null instead of a name, because neither the lookup nor the
        // fallback can run without it.
        if (context == null) {
            Log.w("AM_SDK", LogTagFormatter.formatWithTag("e", "getProcessName: mContext is null"));
            return null;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            Log.e("AM_SDK", LogTagFormatter.formatWithTag("e", "getProcessName is error:  " + e.getMessage()));
        }

        // Reached when no running process entry matches the pid or the lookup throws; the package
        // name is returned in that case.
        String packageName = context.getPackageName();
        Log.i("AM_SDK", LogTagFormatter.formatWithTag("e", "getProcessName is null,get package name: " + packageName));
        return packageName;
    }
}
