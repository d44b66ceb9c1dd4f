/*
 * Picks a nativeWord folder that depends on the Android version, creates it and any missing
 * parents on construction, and builds File handles inside it.
 */
package com.ixvevik.ai.idcardrecognition.tools;

import android.os.Build;
import android.os.Environment;

import com.ixvevik.ai.idcardrecognition.MyApplication;

import java.io.File;

public class FileUtils {

    /**是否是安卓Q及以上版本*/
    private static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private String path;


    public FileUtils() {
        // Android 10 and later use the app-specific documents directory from the application
        // context; earlier versions use the shared external storage root.
        if (isAndroidQ){
            path = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+ File.separator + "nativeWord";
        }else {
            path= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "nativeWord";
        }
        File fSDCard = new File(path);
        if (!fSDCard.exists()) {
            fSDCard.mkdirs();
        }

    }
    /**
     * 转 File
     *
     * @param fileName 文件名字
     * @return 该目录下对应的文件
     */
    public File createFile(String fileName) {
        // Only builds the path; nothing is created on disk.
        File file = new File(path, fileName);
        return file;
    }
    
}
