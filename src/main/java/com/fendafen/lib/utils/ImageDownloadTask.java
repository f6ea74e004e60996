/*
 * Background job for ImageLoader. It streams the url into the given file, decodes the file with
 * the loader's settings, stores the bitmap in the loader's shared cache and posts it to the
 * handler. It runs on the loader's thread pool, and the handler later hands the bitmap to the
 * callback on the handler's own thread.
 */
package com.fendafen.lib.utils;

import com.cc.ccfinance.utils.NetUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

class ImageDownloadTask implements Runnable {
    private final File file;
    private final ImageLoader.BitmapCallback callback;
    private final Handler handler;
    final ImageLoader loader;
    private final String url;

    ImageDownloadTask(ImageLoader loader, String url, File file, ImageLoader.BitmapCallback callback, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.file = file;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // If the stream is null or cannot be opened, the task ends with no file written and no
        // callback.
        InputStream is;
        try {
            is = NetUtils.openStream(url);
            if (is == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        OutputStream outStream = null;
        try {
            try {
                // Copies in 4096-byte chunks until read returns -1. createNewFile leaves an
                // existing file in place, and the output stream truncates it before writing.
                byte[] b = new byte[4096];
                this.file.createNewFile();
                outStream = new FileOutputStream(this.file);
                while (true) {
                    int size = is.read(b);
                    if (size == -1) {
                        break;
                    }
                    outStream.write(b, 0, size);
                }
                outStream.flush();

                Bitmap bmp;
                // Decodes the same way ImageLoader.load does for files already on disk: either
                // full size, or sampled to the loader's reqWidth and reqHeight.
                if (loader.decodeDirectly) {
                    bmp = BitmapFactory.decodeFile(this.file.getAbsolutePath());
                } else {
                    bmp = FileHelper.decodeSampledBitmap(this.file.getAbsolutePath(), ImageDownloadTask.this.loader.reqWidth, ImageDownloadTask.this.loader.reqHeight);
                }

                // Cached under the url even when decoding returned null. The message is sent only
                // when a callback was supplied.
                loader.cache.put(url, new SoftReference<>(bmp));
                if (ImageDownloadTask.this.callback != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = bmp;
                    msg.sendToTarget();
                }
            } catch (Exception e2) {
                // 下载失败时删除不完整的文件
                FileHelper.deleteFile(file.getPath());
                e2.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy and decode succeeded.
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    is.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }
}
