/*
 * Static file helpers that delete a file, copy an asset out to a path, and decode an image file at
 * a smaller size by power-of-two sampling.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both for a missing file and for a failed delete.
        return file.exists() && file.delete();
    }

    /**
     * 将assets中的文件复制到指定路径, 成功返回true
     */
    public static boolean copyAssetFile(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            // Opening the stream creates the file or truncates an existing one, and the copy runs
            // in 4 KB chunks.
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[4096];
            int size;
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure is printed and reported as false.
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按目标宽高缩小采样解码图片, 节省内存
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the factor while the halved image still covers both requested sizes.
            // Example: a 4000x3000 image asked for at 1000x700 goes to 2, then 4 (1000x750); 8
            // would give 500x375, which is too small. A non-positive size decodes the image at
            // full size.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
