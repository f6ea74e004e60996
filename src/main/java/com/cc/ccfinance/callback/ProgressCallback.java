/*
 * Receives progress as an int count with a text length, and supplies an int code.
 */
package com.cc.ccfinance.callback;

/**
 * 下载监听
 */
public interface ProgressCallback
{
    void onUpdate(int count, String length);
    int getCode();
}
