/*
 * Asks a remote side for the installable information of one package and turns the answer into an
 * InstallableAppInfo. The constructor stores the package name; buildRequestBundle packs it with a
 * binder listener, and the result arrives asynchronously when the remote side calls onQueryResult
 * on that listener, which wraps the error code, message and any AppInfo in a ResponseData stored
 * in mResult.
 */
package com.hihonor.dlinstall.ability;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.dlinstall.ability.base.ResponseData;
import com.hihonor.dlinstall.appInfo.InstallableAppInfo;
import com.hihonor.dlinstall.clone.AppInfo;
import com.hihonor.dlinstall.ipc.IQueryResultListener;
import com.hihonor.dlinstall.util.LogTagFormatter;

import java.io.Serializable;

/**
 * 查询应用的可安装信息
 */
public class QueryInstallableAppInfoAbility extends AbstractAbility<Void, InstallableAppInfo> {
    private final String pkgName;

    /**
     * 构造
     *
     * @param context ：context对象
     * @param pkgName 应用包名
     */
    public QueryInstallableAppInfoAbility(Context context, String pkgName) {
        super(context, null, PENDING_QUERY_COMMAND_TIMEOUT_MS);
        this.pkgName = pkgName;
    }

    @Override
    public int commandFlag() {
        return 15;
    }

    @Override
    public String commandStr() {
        return "QueryInstallableAppInfoAbility";
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle reqBundle = new Bundle();
        reqBundle.putString("key_pkg_name", pkgName);
        // The listener is sent as a binder so the remote process can call back into this one, and
        // the callback runs on a binder thread rather than on the caller's thread.
        reqBundle.putBinder("key_listener", new IQueryResultListener.Stub() {
            @Override
            public void onQueryResult(Bundle bundle) throws RemoteException {
                Log.i("AM_SDK", LogTagFormatter.formatWithTag(tag(), "query installable appInfo success"));
                // Bundle.getInt yields 0 for a missing key_error_code, and getString yields null
                // for a missing message.
                int errorCode = bundle.getInt("key_error_code");
                String errMsg = bundle.getString("key_error_message");
                Serializable appInfo = bundle
                        .getSerializable("key_response_data");
                Log.i("AM_SDK", LogTagFormatter.formatWithTag(tag(),
                        " errorCode is :" + errorCode + ",errorMessage is " + errMsg));
                InstallableAppInfo installableAppInfo = new InstallableAppInfo(errorCode, errMsg);
                // Only a payload that is an AppInfo gets attached; any other or absent payload
                // leaves appInfo null while the error code and message still reach mResult.
                if (appInfo instanceof AppInfo) {
                    installableAppInfo.setAppInfo((AppInfo) appInfo);
                    mResult.set(new ResponseData<>(installableAppInfo, errorCode, errMsg));
                }
                mResult.set(new ResponseData<>(installableAppInfo, errorCode, errMsg));
            }
        });
        return reqBundle;
    }
}
