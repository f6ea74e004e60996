/*
 * Rejects a leading dot, digits after a lone zero and a second decimal point by restoring the text
 * saved in reservedText, and enables submit only when amount and trade password are both filled.
 */
package com.cc.ccfinance.ui.account.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.cc.ccfinance.utils.ToastUtil;

/**
 * 监听金额输入框的变化
 *
 */
class WithdrawAmountWatcher implements TextWatcher
{
	final WithdrawDepositActivity owner;

	WithdrawAmountWatcher(final WithdrawDepositActivity owner) {this.owner = owner;}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Deletions and replacements are skipped, which also stops the whole-text setText calls
		// below from being checked again.
		if (before > 0)
			return;

		String inputedText = s.toString();
		if (".".equals(inputedText))
		{//首位输入的是小数点，清空
			owner.amountEdit.setText("");
			return;
		}
		String newText = inputedText.substring(start, start + count);
		// For "0" then typing "5", newText is "5", so the box returns to "0" with the cursor at 1.
		if ("0".equals(owner.reservedText) && !newText.contains("."))
		{//原始编辑框的已经是0，现输入的不是小数点
			owner.amountEdit.setText(owner.reservedText);
			owner.amountEdit.setSelection(start);
			ToastUtil.show(owner.context, "\u683c\u5f0f\u6709\u8bef");
		}
		// For "1.5" then typing ".", the box is reset to "1.5" with the cursor at 3.
		if (newText.contains(".") && owner.reservedText.contains("."))
		{
			owner.amountEdit.setText(owner.reservedText);
			owner.amountEdit.setSelection(start);
			ToastUtil.show(owner.context, "\u683c\u5f0f\u6709\u8bef");
		}
	}

	//获取改变之前的字符串暂存
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		owner.reservedText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if ((owner.amountEdit.getText().toString().length() > 0) && (owner.tradePwdEdit.getText().toString().length() > 0))
		{
			owner.submitButton.setEnabled(true);
		}
		else
		{
			owner.submitButton.setEnabled(false);
		}
	}
}
