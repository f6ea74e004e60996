/*
 * Keeps the watched EditText to a form that NumberUtils.isValidAmount accepts. beforeTextChanged
 * saves the text as it stood before each edit, and onTextChanged writes that saved text back when
 * the new text fails the check, puts the cursor at its end and shows a toast. An empty field is
 * always allowed, and the check is skipped entirely when CCApp.debugMode is set.
 */
package com.cc.ccfinance.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

/**
 * Reverts an edit of the watched field that NumberUtils.isValidAmount rejects, with a toast.
 */
class AmountTextWatcher implements TextWatcher {
    final AddBankCardActivity activity;
    final EditText editText;
    /**
     * Starts empty, so a first edit that is rejected restores an empty field.
     */
    private String lastText = "";

    AmountTextWatcher(AddBankCardActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Taken before every change, including the one that setText makes below, so this field
        // always holds the text just before the latest edit.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, if the field holds A and a keystroke makes B, which the check rejects, the
        // field goes back to A. Clearing the field never reverts, because empty text skips the
        // check.
        if (!TextUtils.isEmpty(s) && !CCApp.debugMode && !NumberUtils.isValidAmount(s.toString())) {
            String previous = lastText;
            // setText runs this watcher again: the nested pass saves the rejected text and then
            // sees the restored text, which passes the check, so it does not revert a second time.
            editText.setText(previous);
            // Without this the cursor would move to the start after setText; placing it at the end
            // lets typing carry on.
            editText.setSelection(previous.length());
            ToastUtil.show(activity, "格式有误");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
