/*
 * Writes a UUID into the private download_install_cache preferences file under the key KYE_UUID.
 */
package com.hihonor.dlinstall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具类
 */
public final class InstallCachePrefs {
    private static final String NAME_SP = "download_install_cache";
    private static final String KYE_UUID = "KYE_UUID";
    public static SharedPreferences prefs;

    public static void saveUuid(Context context, String uuid) {
        // Fetched lazily on the first save and kept in the static field, so later saves reuse it;
        // apply then writes asynchronously.
        if (prefs == null) {
            prefs = context.getSharedPreferences(NAME_SP, Context.MODE_PRIVATE);
        }

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KYE_UUID, uuid);
            editor.apply();
        }
    }
}
