package com.cc.ccfinance;

/** Build configuration. */
public final class AppConfig {

    /** Application package name. */
    public static final String packageName = "com.cc.ccfinance";

    /** Build type. */
    public static final String buildType = "release";

    /** Distribution channel. */
    public static final String channel = "anzhi";

    /** Android versionCode. */
    public static final int versionCode = 38;

    /** Android versionName. */
    public static final String versionName = "3.2.9";

    /** Whether the build type is debug. */
    public static final boolean debug = false;

    /**
     * Set separately from debug, so logging can be switched without changing the build type.
     */
    public static final boolean logEnabled = false;
}
