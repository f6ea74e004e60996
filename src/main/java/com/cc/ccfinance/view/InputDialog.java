/*
 * Builds the password prompt in onCreate. The layout is set first, the password field and the
 * forgot link are kept in protected fields for subclasses, the texts are applied, and the three
 * clicks are routed to the abstract callbacks. configureWindow runs last, once the content exists.
 */
package com.cc.ccfinance.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;

/**
 * Password prompt: title, password field, "忘记密码?" link (onForgetPassword), 取消 (onCancel) and
 * 确认 (onPasswordEntered with the typed text). Empty texts keep the layout's defaults. The buttons
 * do not close the dialog: the subclass or its screen does.
 */
public abstract class InputDialog extends Dialog {

    private final String title;
    private final String cancelText;
    private final String confirmText;

    /**
     * Both views stay null until onCreate, which runs on the first show(); subclasses must not
     * touch them earlier.
     */
    protected EditText passwordEdit;
    protected TextView forgetText;

    public InputDialog(Context context, String title, String cancelText, String confirmText) {
        super(context, R.style.view_dialog);
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findViewById below, which would return null without a content view.
        setContentView(R.layout.view_input_dialog);
        passwordEdit = (EditText) findViewById(R.id.view_input_password);
        forgetText = (TextView) findViewById(R.id.view_input_forget);
        setTextIfAny(R.id.view_input_title, title);
        setTextIfAny(R.id.view_input_cancel, cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        setTextIfAny(R.id.view_input_confirm, confirmText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is clicked and passed on unchecked, so it may
                // be empty.
                onPasswordEntered(passwordEdit.getText().toString());
            }
        });
        // The forgot link gets no text from the constructor; it keeps the layout's own text.
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgetPassword();
            }
        });
        configureWindow(getWindow());
    }

    /**
     * Returns the view so the caller can chain setOnClickListener; the cast assumes each id is a
     * TextView in view_input_dialog.
     */
    private TextView setTextIfAny(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
        return view;
    }

    public void showDialog() {
        show();
    }

    /**
     * Called once the layout is set, before the dialog first shows.
     */
    public abstract void configureWindow(Window window);

    public abstract void onPasswordEntered(String password);

    public abstract void onCancel();

    protected abstract void onForgetPassword();
}
