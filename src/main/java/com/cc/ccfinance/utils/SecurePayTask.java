/*
 * Runs one payment through the bound secure pay service and posts the result to a Handler. It
 * waits on payer.lock until SecurePayConnection supplies the service, registers payer.callback,
 * makes the blocking pay call, then unregisters and unbinds. Success and failure use the same
 * msgWhat; on failure obj holds the exception text instead of the service result.
 */
package com.cc.ccfinance.utils;

import android.os.Handler;
import android.os.Message;

class SecurePayTask implements Runnable {

    final MobileSecurePayer payer;
    final String request;
    final int msgWhat;
    final Handler resultHandler;

    SecurePayTask(MobileSecurePayer payer, String request, int msgWhat, Handler resultHandler) {
        this.payer = payer;
        this.request = request;
        this.msgWhat = msgWhat;
        this.resultHandler = resultHandler;
    }

    public void run() {
        try {
            synchronized (payer.lock) {
                if (payer.payService == null) {
                    // Blocks until onServiceConnected notifies. That callback arrives on the main
                    // thread, so run must execute on another thread.
                    payer.lock.wait();// 等待bindService执行完毕;
                }
            }

            payer.payService.registerCallback(payer.callback);

            String result = payer.payService.pay(request);

            AppLogger.logTagged("MobileSecurePayer", "服务端支付结果：" + result);

            // paying is cleared on both paths once pay returns or fails.
            payer.paying = false;

            // 反注册回调
            payer.payService.unregisterCallback(payer.callback);

            payer.context.getApplicationContext().unbindService(payer.connection);
            Message msg = new Message();
            msg.what = msgWhat;
            msg.obj = result;
            resultHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();

            payer.paying = false;
            // Each cleanup step has its own try, so one failing does not skip the unbind or the
            // result message.
            try {
                if (payer.payService != null) {
                    payer.payService.unregisterCallback(payer.callback);
                }
            } catch (Exception ignored) {
            }
            try {
                payer.context.getApplicationContext().unbindService(payer.connection);
            } catch (Exception ignored) {
            }

            Message msg = new Message();
            msg.what = msgWhat;
            msg.obj = e.toString();
            resultHandler.sendMessage(msg);
        }
    }

}
