package com.cc.ccfinance.view;

import android.content.Context;

/**
 * Same dialog as BaseDialog: message, 取消 (onCancel) and 确定 (onConfirm).
 */
public abstract class OneButtonDialog extends BaseDialog {

    public OneButtonDialog(Context context, String message) {
        super(context, message);
    }
}
