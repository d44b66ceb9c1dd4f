/*
 * Shrinks a photo on disk in two stages and writes the result as a JPEG. compressByResolution
 * decodes the file subsampled toward 720x1280. compressBitmap then re-encodes it at falling JPEG
 * quality, stepped down by setSubstractSize, until it fits the size limit or quality runs out. It
 * saves the result in a fixed folder whose location depends on the Android version, and recycles
 * the bitmap on both the success and the write-failure paths.
 */
package com.ixvevik.ai.idcardrecognition.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩处理工具
 */
public class BitmapCompressUtils {

    private static final String TAG = "BitmapCompressUtils";

    /**
     * Evaluated once when the class loads; on Android 10 and later it selects the app-specific
     * documents folder instead of the shared external storage root.
     */
    private static boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * 压缩图片
     *
     * @param context     上下文
     * @param photoPath   图片路径
     * @param maxSize     目标图片大小（KB）
     * @param newFileName 保存为新的文件名
     * @return 保存后的文件路径，图片解码或保存失败时为空字符串
     */
    public static String compressBitmap(Context context, String photoPath, int maxSize, String newFileName) {
        Log.i(TAG, "图片处理开始..");
        //先通过分辨率压缩文件
        Bitmap bitmapSrc = compressByResolution(photoPath, 720, 1280);
        if (bitmapSrc == null) {
            Log.i(TAG, "bitmap 为空");
            return "";
        }
        //再通过质量压缩压缩文件

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //转换为jpg格式进行压缩
        bitmapSrc.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        Log.i(TAG, "图片分辨率压缩后：" + baos.toByteArray().length / 1024 + "KB");
        int quality = 85;
        // Each pass lowers quality by a step sized from the current output: a 1200 KB output at 85
        // drops to 25, and a 600 KB output at 25 drops to 5. The quality check comes before reset,
        // so when quality would fall below 3 the stream keeps the previous encoding, which may
        // still exceed maxSize.
        while (baos.toByteArray().length > maxSize * 1024) {
            //当图片大小大于设定的大小时，循环压缩
            quality -= setSubstractSize(baos.toByteArray().length / 1024);
            if (quality < 3) {
                break;
            }
            baos.reset();
            bitmapSrc.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            Log.i(TAG, "图片压缩后：" + baos.toByteArray().length / 1024 + "KB");
        }
        Log.i(TAG, "图片处理完成，大小：" + baos.toByteArray().length / 1024 + "KB");

        String dirPath = "";
        if (isAndroidQ){
           dirPath =  context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+ File.separator + "IDCardRecognPhotos";
        }else {
            //保存到外部存储目录下
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IDCardRecognPhotos";
        }
        File dirs = new File(dirPath);
        if (!dirs.exists()) {
            // mkdir creates only the last folder level, so the parent must already exist.
            dirs.mkdir();
        }

        // FileOutputStream replaces any existing file with this name.
        File saveFile = new File(dirPath, newFileName);
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmapSrc.recycle();
            return "";
        }
        if (bitmapSrc != null) {
            bitmapSrc.recycle();
        }
        return saveFile.getAbsolutePath();
    }

    /**
     * 通过分辨率压缩
     *
     * @param filePath  文件物理路径
     * @param maxWidth  最大分辨率-宽
     * @param maxHeight 最大分辨率-高
     * @return bitmap
     */
    private static Bitmap compressByResolution(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        //仅获取bitmap宽高
        op.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, op); // 此时返回的bitmap为null
        int originalWidth = op.outWidth;
        int originalHeight = op.outHeight;
        //计算图片的分辨率压缩比例
        int widthRatio = originalWidth / maxWidth;
        int heightRatio = originalHeight / maxHeight;
        int inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        inSampleSize = inSampleSize < 1 ? 1 : inSampleSize;
        Log.i(TAG, "图片分辨率压缩比例：" + inSampleSize);
        op.inSampleSize = inSampleSize;
        //开始正式根据压缩比例获取bitmap
        op.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filePath, op);
        return bitmap;
    }

    /**
     * Larger outputs take bigger quality steps so fewer re-encodes are needed; the thresholds are
     * exclusive, so exactly 1000 KB steps by 40.
     */
    private static int setSubstractSize(int currentSize) {
        if (currentSize > 1000) {
            return 60;
        } else if (currentSize > 750) {
            return 40;
        } else if (currentSize > 500) {
            return 20;
        } else {
            return 10;
        }
    }
}
