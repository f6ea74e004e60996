package com.cc.ccfinance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;

/**
 * Hands an order to the LianLian secure-pay service and posts its answer to the caller's Handler:
 * message what = the caller's value, obj = the service's JSON reply (ret_code, ret_msg, ...) or the
 * text of the exception that stopped the payment. One payment at a time per instance.
 */
public class MobileSecurePayer {

    final Object lock = new Object();
    IPayService payService = null;
    boolean paying = false;
    Activity context = null;
    final ServiceConnection connection = new SecurePayConnection(this);

    /**
     * Lets the service open its own payment screen in this app's task.
     */
    final IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {
        @Override
        public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("CallingPid", callingPid);
            intent.putExtras(bundle);
            intent.setClassName(packageName, className);
            context.startActivity(intent);
        }
    };

    /**
     * Returns false while an earlier payment of this instance is still running. isTestMode is not
     * used.
     */
    public boolean pay(String order, Handler handler, int what, Activity activity, boolean isTestMode) {
        if (paying) {
            return false;
        }
        paying = true;
        context = activity;
        if (payService == null) {
            Intent intent = new Intent(IPayService.class.getName());
            intent.setPackage(PayConstants.SECURE_PACKAGE_NAME);
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        new Thread(new SecurePayTask(this, order, what, handler)).start();
        return true;
    }

    /**
     * Agreement (signed-card) payment. Same service call as pay: the kind of payment travels in the
     * order JSON.
     */
    public boolean payAgreement(String order, Handler handler, int what, Activity activity, boolean isTestMode) {
        return pay(order, handler, what, activity, isTestMode);
    }
}
