/*
 * Sends debug text to standard output or the Android log only while the shared static switch
 * debugEnabled is true, so every call is silent by default.
 */
package com.fendafen.lib.utils;

import android.util.Log;

/**
 * <p>Title: DebugLog</p>
 * <p>Description: log日志输出，只打开调试输出情况下才输出</p>
 */
public class DebugLog {
    /**
     * 是否开启调试信息，默认关闭
     */
    public static boolean debugEnabled = false;

    /**
     * 调试输出文本到命令行
     */
    public static void printDebug(Object msg) {
        if (debugEnabled) {
            System.out.println(msg);
        }
    }

    /**
     * 调试输出文本到log中
     */
    public static void logInfo(String tag, Object msg) {
        if (debugEnabled) {
            // msg.toString() is only evaluated when enabled, so a null msg throws
            // NullPointerException only while debugging is on.
            Log.i(tag, msg.toString());
        }
    }
}
