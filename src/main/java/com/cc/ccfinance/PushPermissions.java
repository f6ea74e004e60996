/*
 * Exposes one permission name string as a constant nested in JPushPermission.
 */
package com.cc.ccfinance;

public final class PushPermissions {
    public static final class JPushPermission {
        public static final String jpushMessage = "com.cc.ccfinance.permission.JPUSH_MESSAGE";
    }
}
