package com.cc.ccfinance.view;

import android.content.Context;

/**
 * Message dialog titled "提示" with the buttons 取消 (onCancel) and 确定 (onConfirm).
 */
public abstract class BaseDialog extends BaseDialog2 {

    public BaseDialog(Context context, String message) {
        super(context, "提示", message, "取消", "确定");
    }
}
