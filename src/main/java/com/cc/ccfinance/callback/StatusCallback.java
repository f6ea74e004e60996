package com.cc.ccfinance.callback;

/**
 * 状态回调接口
 */
public interface StatusCallback
{
    /**
     * 获取成功或读取成功回调
     */
    public void onSuccess();

    /**
     * 获取失败或读取失败回调
     */
    public void onFailure();
}
