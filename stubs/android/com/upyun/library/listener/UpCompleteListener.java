// Stand-in for UPYUN Android SDK 1.x's listener.UpCompleteListener (served by no registry):
// hears the end of an upload (on the main thread) with the server's answer.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
