/*
 * Constants for the secure payment flow: the plugin's server address, package and APK file names,
 * return codes, payment status strings, and payment mode values.
 */
package com.cc.ccfinance.utils;

public final class PayConstants {

    public static final String SECURE_SERVER_URL = "http://yintong.com.cn/secure_server/x.htm";
    
    public static final String SECURE_PACKAGE_NAME = "com.yintong.secure";

    public static final String SECURE_APK_NAME = "SecurePay.apk";
    
    public static final String RET_CODE_OK = "0000";
    
    public static final String RET_CODE_2008 = "2008";

    public static final String STATUS_SUCCESS = "SUCCESS";

    public static final String STATUS_PROCESSING = "PROCESSING";

    public static final String STATUS_FAILURE = "FAILURE";

    public static final String STATUS_REFUND = "REFUND";

    /**
     * Modes are compared as plain ints, so each must keep a distinct value.
     */
    public static final int MODE_NONE    = 0;
    public static final int MODE_SECURE  = 1;
    public static final int MODE_BROWSER = 2;

}
