/*
 * Wraps Glide to load URLs into ImageViews, and measures and clears its caches. Each load method
 * returns without loading when the context is null or its Activity is finishing, and uses
 * DiskCacheStrategy.ALL. The cache methods find the disk cache as image_manager_disk_cache under
 * the app cache directory. They size it with getFolderSize and formatFileSize for display, and
 * clear it through Glide and then by deleting the files with deleteFileOrDir.
 */
package com.cc.ccfinance.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cc.ccfinance.ui.CCApp;

import java.io.File;
import java.math.BigDecimal;

public class ImageUtils {
    public static void loadImage(Context context, ImageView imageView, String url, int errorimgID) {
        // The context is cast to Activity, so any other Context type throws ClassCastException.
        if (context != null && !((Activity) context).isFinishing()) {
            Glide.with(context).load(url).error(errorimgID).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int drawableID, int errorimgID) {
        if (context != null && !((Activity) context).isFinishing()) {
            // dontAnimate() removes the transition, so the image replaces the placeholder
            // directly.
            Glide.with(context).load(url).dontAnimate().placeholder(drawableID).error(errorimgID).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadImageResized(Context context, ImageView imageView, String url, int width, int height) {
        if (context != null && !((Activity) context).isFinishing()) {
            // override decodes the image at width x height instead of the ImageView's measured
            // size.
            Glide.with(context).load(url).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void loadImageKeepPlaceholder(Context context, ImageView imageView, String url, int errorimgID) {
        if (context != null && !((Activity) context).isFinishing()) {
            // The view's current drawable becomes the placeholder, so the previous image stays
            // visible until the new one arrives.
            Glide.with(context).load(url).placeholder(imageView.getDrawable()).error(errorimgID).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void clearImageCache() {
        try {
            // On the main thread the work goes to a new thread running ClearDiskCacheTask. On any
            // other thread clearDiskCache() is called directly. Exceptions are only printed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new ClearDiskCacheTask()).start();
            } else {
                Glide.get(CCApp.getAppContext()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearAllImageCache() {
        // After clearing through Glide, the folder is also deleted with deleteThisPath true, which
        // removes any remaining files and then the directory once it is empty.
        clearImageCache();
        clearMemoryCache();
        File file = CCApp.getAppContext().getCacheDir();
        String path = file + "/image_manager_disk_cache";
        deleteFileOrDir(path, true);
    }

    public static void clearMemoryCache() {
        try {
            Glide.get(CCApp.getAppContext()).clearMemory();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static String getCacheSizeText() {
        String cache = "";
        try {
            File file = CCApp.getAppContext().getCacheDir();
            String path = file + "/image_manager_disk_cache";
            // If an exception reaches this method, cache stays the empty string, and that string
            // is returned.
            long cacheSize = getFolderSize(new File(path));
            cache = ImageUtils.formatFileSize(cacheSize);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return cache;
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles() returns null for a missing folder or a plain file. The resulting
            // NullPointerException is caught here, so the bytes summed so far are returned, which
            // is 0 for a missing folder.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return size;
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param deleteThisPath 是否删除当前文件夹
     */
    public static void deleteFileOrDir(String path, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    // Children are always deleted with deleteThisPath true, so passing false keeps
                    // only the top folder.
                    for (int i = 0; i < files.length; i++) {
                        deleteFileOrDir(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        // A folder is deleted only once it is empty, because File.delete fails on
                        // a non-empty directory.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(double fileS) {
        // Each step divides by 1024, and the first unit whose next quotient is below 1 is used,
        // rounded half-up to two decimals. Example: 1536 gives kiloByte 1.5 and megaByte about
        // 0.0015, so the result is 1.50KB. An input of 500 returns 500.0Byte, because the double
        // is concatenated without formatting.
        String fileSizeString = "";
        if (0 == fileS) {
            fileSizeString = "0KB";
        } else {
            double kiloByte = fileS / 1024;
            if (kiloByte < 1) {
                return fileSizeString = fileS + "Byte";
            }

            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // Double.toString gives the BigDecimal the double's shortest decimal form before
                // rounding.
                BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
                return fileSizeString = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB";
            }

            double gigaByte = megaByte / 1024;
            if (gigaByte < 1) {
                BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
                return fileSizeString = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "MB";
            }

            double teraBytes = gigaByte / 1024;
            if (teraBytes < 1) {
                BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
                return fileSizeString = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "GB";
            }
            BigDecimal result4 = new BigDecimal(teraBytes);

            fileSizeString = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
        return String.valueOf(fileSizeString);
    }
}
