/*
 * Shows a long toast from a worker thread. Looper.prepare gives the thread the message loop Toast
 * needs, and Looper.loop then keeps the thread running so the toast can display. prepare throws if
 * the thread already has a Looper.
 */
package com.cc.ccfinance.utils;

import android.os.Looper;
import android.widget.Toast;

import com.cc.ccfinance.ui.CCApp;

class ToastRunnable implements Runnable {

    final CrashReporter host;
    final String message;

    ToastRunnable(CrashReporter host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(CCApp.getAppContext(), message, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
