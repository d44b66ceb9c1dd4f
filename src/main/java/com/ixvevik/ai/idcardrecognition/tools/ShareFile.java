/*
 * Opens a file for the user by first trying to send it to a WeChat chat through the open SDK. When
 * that returns false, it hands the file to any app that can view its MIME type. doShare requires
 * an Activity context, an existing file, WeChat being installed and a 10 MB limit, then chooses
 * between a content URI and a plain path. On API 24 and later, files are exposed through
 * FileProvider, and its authorities must be declared with matching paths for getUriForFile to
 * succeed.
 */
package com.ixvevik.ai.idcardrecognition.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class ShareFile {


    public static void openFile(Context context, File file) {
        // doShare returns true once the request is sent, so the viewer fallback runs only when
        // sharing was refused before sending or threw.
        boolean isShared = doShare(context, file);
        if (!isShared) {
            openFileByApp(context, file);
        }
    }

    private static boolean opFileByContent(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The MIME type comes from the extension of the file URI; an unknown extension leaves
            // type null.
            String fileName = Uri.fromFile(file).toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            File parentF = file.getParentFile();
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Exposes the parent directory rather than the file itself, under the
                // .uikit.fileprovider authority, and returns true as soon as an activity starts.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".uikit.fileprovider", parentF);
                intent.setDataAndType(contentUri, type);
            } else {
                intent.setDataAndType(Uri.fromFile(parentF), type);
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 打开文件
     */
    private static boolean openFileByApp(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String fileName = Uri.fromFile(file).toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Uses the .uikit.fileprovider authority, unlike doShare; if the file's path is
                // not configured for it, getUriForFile throws and the catch shows the no-app
                // toast.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".uikit.fileprovider", file);
                intent.setDataAndType(contentUri, type);
            } else {
                intent.setDataAndType(Uri.fromFile(file), type);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "打开文件出错，无支持的应用", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * 分享文件至微信
     */
    private static boolean doShare(Context context, File f) {
        if (!(context instanceof Activity)) {
            return false;
        }
        if (!f.exists()) {
            log("文件不存在");
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            return false;
        }

        IWXAPI wxApi = null;
        String appId = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);

        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_LONG).show();
            return false;
        }

        // 10 << 20 is 10485760 bytes, so any file larger than 10 MiB is refused with a toast.
        if (f.length() > 10 << 20) {
            Toast.makeText(context, "文件超过10M", Toast.LENGTH_LONG).show();
            return false;
        }
        log("doShare() called with:  f = [" + f.getAbsolutePath() + "]");

        String filePath;
        // A content URI is used only when the installed WeChat reports a new enough SDK level and
        // the device runs API 24 or later; the read grant to the WeChat package lets it open that
        // URI. Otherwise the absolute path is sent.
        if (checkVersionValid(context) && checkAndroidNotBelowN()) {
            String authority_provider = context.getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(context, authority_provider, f);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            filePath = uri.toString();
        } else {
            filePath = f.getAbsolutePath();
        }
        try {
            Activity activity = (Activity) context;

            WXFileObject wxFileObject = new WXFileObject();
            wxFileObject.setFilePath(filePath);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxFileObject;
            msg.title = f.getName();
            msg.description = f.getName();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            // WXSceneSession targets a chat conversation.
            req.scene = SendMessageToWX.Req.WXSceneSession;

            wxApi.sendReq(req);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    private static void log(String msg) {
        Log.d("ShareFile", msg);
    }

    private static boolean checkVersionValid(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Compares the SDK level reported by the installed WeChat with a fixed minimum; a lower
        // level makes doShare send a plain file path.
        if (wxapi.getWXAppSupportAPI() >= 0x27000D00) {
            return true;
        }

        return false;
    }

    private static boolean checkAndroidNotBelowN() {
        if (Build.VERSION.SDK_INT >= 24) {
            return true;
        }
        return false;
    }


}
