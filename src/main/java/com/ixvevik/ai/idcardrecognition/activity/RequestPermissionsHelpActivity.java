package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixvevik.ai.idcardrecognition.support.AppPermissionUtil;

/**
 * 透明的权限申请页面：申请传入的权限，结果通过AppPermissionUtil.OnPermissionListener回调后关闭
 */
public class RequestPermissionsHelpActivity extends Activity {

    private static final int REQUEST_CODE_PERMISSIONS = 1000;
    private static final String EXTRA_PERMISSIONS = "PERMISSIONS";
    private static AppPermissionUtil.OnPermissionListener sListener;

    public static void start(Context context, String[] permissions, AppPermissionUtil.OnPermissionListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, RequestPermissionsHelpActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        AppPermissionUtil.OnPermissionListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            if (granted) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied();
            }
        }
    }
}
