package com.cc.ccfinance.view;

import android.content.Context;

/**
 * Dialog with a title, a text and the buttons 取消 (onCancel) and 确定 (onConfirm).
 */
public abstract class PopupDialog extends BaseDialog2 {

    public PopupDialog(Context context, String title, String content) {
        super(context, title, content, "取消", "确定");
    }
}
