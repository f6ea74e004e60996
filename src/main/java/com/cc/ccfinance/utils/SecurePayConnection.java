/*
 * Receives the binding to the secure pay service for a MobileSecurePayer. Once the service proxy
 * is set, it wakes the SecurePayTask waiting on payer.lock.
 */
package com.cc.ccfinance.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.yintong.android.app.IPayService;

class SecurePayConnection implements ServiceConnection {

    final MobileSecurePayer payer;

    SecurePayConnection(MobileSecurePayer payer) {
        this.payer = payer;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            synchronized (payer.lock) {
                // The service is set and notify is called under the same lock SecurePayTask waits
                // on, so the waiting task sees the new value when it wakes.
                payer.payService = IPayService.Stub.asInterface(service);
                payer.lock.notify();
            }
        } catch (Exception e) {
            Log.d("MobileSecurePayer", e.getLocalizedMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        payer.payService = null;
    }

}
