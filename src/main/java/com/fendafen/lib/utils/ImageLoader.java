/*
 * Loads bitmaps by url with two caches: soft references in memory, then a file in a caller-chosen
 * folder, and finally a download on a fixed thread pool. load returns a bitmap at once when either
 * cache hits. Otherwise it returns null and delivers the result later through the callback.
 * preload only fills the disk cache.
 */
package com.fendafen.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Download tasks write to this map from pool threads, hence the concurrent map. Soft
     * references let the garbage collector drop bitmaps, and load treats a cleared reference as a
     * miss.
     */
    Map<String, SoftReference<Bitmap>> cache;
    boolean decodeDirectly = false;
    private ExecutorService executor = null;
    int reqWidth;
    int reqHeight;

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public ImageLoader(int defaultThreads, float scale) {
        // Defaults to sampled decoding at 120 by 90 before scaling.
        this(defaultThreads, false, 120, 90, scale);
    }

    public ImageLoader(int defaultThreadNums, boolean decodeDirectly, int reqWidth, int reqHeight, float scale) {
        this.cache = new ConcurrentHashMap<>();
        int defaultNums = defaultThreadNums < 1 ? 1 : defaultThreadNums;
        this.decodeDirectly = decodeDirectly;
        this.executor = Executors.newFixedThreadPool(defaultNums);
        // Scaled and then truncated. For example, 120 at scale 1.5 gives 180, and 90 at 1.33 gives
        // 119.
        this.reqWidth = (int) (reqWidth * scale);
        this.reqHeight = (int) (reqHeight * scale);
    }

    public Bitmap load(final String url, final String dir, final BitmapCallback callback) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> ref;
        if (this.cache.containsKey(url)) {
            ref = this.cache.get(url);
            if (ref != null && ref.get() != null) {
                return (Bitmap) ref.get();
            }
        }
        // The file name is everything after the last slash, so img/a/b.png gives b.png. Two urls
        // ending in the same name therefore share one file.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(dir + File.separator + fileName);
        if (!file.exists()) {
            // The handler binds to the calling thread's looper, so load must be called from a
            // thread that has one, such as the main thread.
            ImageHandler handler = new ImageHandler(this, callback);
            executor.execute(new ImageDownloadTask(this, url, file, callback, handler));
        } else {
            if (decodeDirectly) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                bitmap = FileHelper.decodeSampledBitmap(file.getAbsolutePath(), reqWidth, reqHeight);
            }
            ref = new SoftReference<>(bitmap);
            this.cache.put(url, ref);
        }
        return bitmap;
    }

    public void preload(final String url, final String dir) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(dir + File.separator + fileName);
        if (!file.exists()) {
            executor.execute(new SimpleDownloadTask(this, url, file));
        }
    }
}
