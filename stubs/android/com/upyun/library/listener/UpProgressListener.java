// Stand-in for UPYUN Android SDK 1.x's listener.UpProgressListener (served by no registry).
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
