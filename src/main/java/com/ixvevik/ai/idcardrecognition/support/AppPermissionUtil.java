/*
 * Hands a runtime permission request to RequestPermissionsHelpActivity, which reports the outcome
 * through an OnPermissionListener callback.
 */
package com.ixvevik.ai.idcardrecognition.support;

import android.content.Context;

import com.ixvevik.ai.idcardrecognition.activity.RequestPermissionsHelpActivity;

/**
 * 所有权限操作，均可通过此工具类执行。
 *
 */
public class AppPermissionUtil {

    /**
     * Receives the outcome of a request, with one method for granted and the other for denied.
     */
    public interface OnPermissionListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    //传进来的是需要动态申请的权限，结果通过listener回调
    public static void requestPermissions(Context context, String[] permissions,
                                          OnPermissionListener listener) {
        // Only context and listener are checked here; permissions is passed on as given.
        if (context == null || listener == null) {
            throw new NullPointerException("context参数为空，或者listener参数为空");
        }
        RequestPermissionsHelpActivity.start(context,permissions,listener);
    }

}
