package com.cc.ccfinance.view;

import android.content.Context;

/**
 * Message dialog without a title and with one button, which calls onCancel().
 */
public abstract class BaseDialog3 extends BaseDialog2 {

    public BaseDialog3(Context context, String message, String buttonText) {
        super(context, null, message, buttonText);
    }
}
