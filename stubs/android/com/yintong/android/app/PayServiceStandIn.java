// Stand-in for the LianLian secure pay service (served by no registry). It takes no money, so it
// answers every pay request unpaid: {"ret_code":"1006","ret_msg":"用户中途取消支付操作"}. Only a
// test may make it answer paid, by calling answerPaidForTest(true) (and false afterwards); then it
// answers {"ret_code":"0000","ret_msg":"交易成功","result_pay":"SUCCESS"} plus the order's
// oid_partner, no_order, dt_order and money_order.
package com.yintong.android.app;

import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceStandIn implements IPayService {

    private static volatile boolean answerPaid;

    /** For tests only. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    PayServiceStandIn() {
    }

    @Override
    public void registerCallback(IRemoteServiceCallback callback) {
    }

    @Override
    public void unregisterCallback(IRemoteServiceCallback callback) {
    }

    @Override
    public String pay(String request) {
        JSONObject result = new JSONObject();
        try {
            if (!answerPaid) {
                result.put("ret_code", "1006");
                result.put("ret_msg", "用户中途取消支付操作");
                return result.toString();
            }
            result.put("ret_code", "0000");
            result.put("ret_msg", "交易成功");
            result.put("result_pay", "SUCCESS");
            JSONObject order = request == null ? new JSONObject() : new JSONObject(request);
            for (String key : new String[]{"oid_partner", "no_order", "dt_order", "money_order"}) {
                if (order.has(key)) {
                    result.put(key, order.get(key));
                }
            }
        } catch (JSONException e) {
            // an order that is not JSON is answered without its fields
        }
        return result.toString();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
