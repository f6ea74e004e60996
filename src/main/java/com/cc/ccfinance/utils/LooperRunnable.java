/*
 * Gives the running thread a Looper, then blocks in its message loop.
 */
package com.cc.ccfinance.utils;

import android.os.Looper;

final class LooperRunnable implements Runnable {

    @Override
    public void run() {
        Looper.prepare();
        Looper.loop();
    }

}
