package com.cc.ccfinance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cc.ccfinance.R;

/**
 * Dialog with a title, a message and one or two buttons. The left button calls onCancel(), the
 * right one onConfirm(). With a single button text only the left button is shown, so that button
 * calls onCancel(). An empty title is hidden. The buttons do not close the dialog: subclasses call
 * dismiss() or cancel() themselves.
 */
public abstract class BaseDialog2 extends Dialog {

    private final String title;
    private final String message;
    private final String cancelText;
    private final String confirmText;

    public BaseDialog2(Context context, String title, String message, String buttonText) {
        this(context, title, message, buttonText, null);
    }

    public BaseDialog2(Context context, String title, String message, String cancelText, String confirmText) {
        super(context, R.style.view_dialog);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog);
        showText(R.id.view_dialog_title, title);
        showText(R.id.view_dialog_message, message);
        showText(R.id.view_dialog_cancel, cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        showText(R.id.view_dialog_confirm, confirmText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        configureWindow(getWindow());
    }

    private TextView showText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    public void showDialog() {
        show();
    }

    /**
     * Called once the layout is set, before the dialog first shows.
     */
    public abstract void configureWindow(Window window);

    /**
     * The right button.
     */
    public abstract void onConfirm();

    /**
     * The left (or only) button.
     */
    public abstract void onCancel();
}
