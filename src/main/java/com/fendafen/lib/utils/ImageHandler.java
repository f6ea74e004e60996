/*
 * Handler that ImageLoader.load creates on the calling thread. It takes the bitmap a download task
 * posted, which may be null, and passes it to the callback on that thread.
 */
package com.fendafen.lib.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    private final ImageLoader.BitmapCallback callback;
    final ImageLoader loader;

    ImageHandler(ImageLoader loader, ImageLoader.BitmapCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap bmp = (Bitmap) msg.obj;
        callback.onBitmapLoaded(bmp);
    }
}
