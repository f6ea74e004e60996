// Stand-in for the LianLian secure pay service (served by no registry). It takes no money, so it
// answers every pay request unpaid: {"ret_code":"1006","ret_msg":"用户中途取消支付操作"}. Only a
// test may make it answer paid, by calling answerPaidForTest(true) (and false afterwards); then it
// first posts the payment notice (the order's oid_partner, no_order, dt_order and money_order with
// result_pay SUCCESS, as JSON) to the order's notify_url, as the real service notifies the merchant,
// and answers {"ret_code":"0000","ret_msg":"交易成功","result_pay":"SUCCESS"} plus those fields.
package com.yintong.android.app;

import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
            if (order.has("notify_url")) {
                notifyMerchant(order.getString("notify_url"), result.toString());
            }
        } catch (JSONException e) {
            // an order that is not JSON is answered without its fields
        }
        return result.toString();
    }

    /** POSTs the notice as JSON; a merchant that cannot be reached is not told (the answer stands). */
    private static void notifyMerchant(String url, String notice) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(notice.getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
