/*
 * Reads phone details through one TelephonyManager held in a static field. The manager is fetched
 * lazily from the first Context passed in, and later calls reuse it whatever Context they pass.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * <p>
 * 手机信息基类库
 * </p>
 *
 */
public class PhoneInfo {

    private static TelephonyManager telephonyManager = null;

    // 初始化
    private static void initTelephonyManager(Context context) {
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

    }

    /**
     * <p>
     * 获取本机号码
     * </p>
     *
     * @return <ul>
     * <li>如果成功获取本机号码,则返回本机号</li>
     * <li>如果无法获取TelephonyManager，则返回"";</li>
     * </ul>
     */
    public static String getPhoneNumber(Context context) {
        initTelephonyManager(context);
        // Returns "" only when the service could not be obtained; otherwise it returns what
        // getLine1Number gives, which can itself be null or empty.
        return telephonyManager != null ? telephonyManager.getLine1Number() : "";

    }
    
    
    public static String getDeviceId(Context context) {
        initTelephonyManager(context);
        return telephonyManager != null ? telephonyManager.getDeviceId() : "";

    }

    /**
     * <p>
     * 判断是否是中国移动号码
     * </p>
     */
    public static boolean isChinaMobile(Context context) {
        initTelephonyManager(context);
        // Compares the trimmed network operator code exactly against a fixed code string.
        return telephonyManager.getNetworkOperator().trim().equals("46000");
    }

}
