/*
 * Keeps the purchase amount field of ProductBuyActvity within format and balance.
 * beforeTextChanged saves the text as it stood into activity.previousAmountText. onTextChanged
 * writes that saved text back when the new text fails NumberUtils.isValidAmount or exceeds
 * UserInfo.balance2. afterTextChanged then asks the activity to refresh its confirm state.
 */
package com.cc.ccfinance.ui.old;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

class OldBuyAmountWatcher implements TextWatcher
{
	final ProductBuyActvity activity;
	
	
	OldBuyAmountWatcher(ProductBuyActvity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String amountStr = s.toString();

		// 输入格式有误或超过余额时，恢复为修改前的内容
		if (!TextUtils.isEmpty(amountStr))
			if (!NumberUtils.isValidAmount(amountStr))
			{
				this.activity.buyEdit.setText(this.activity.previousAmountText);
				// The caret goes to start + before, the end of the span the rejected edit
				// replaced, measured in the restored text.
				this.activity.buyEdit.setSelection(start + before);
				ToastUtil.show(this.activity.context, "格式有误");
			}
			else
			{
				double amountInput = NumberUtils.parseDoubleSafe(amountStr);

				// The balance is kept as a string, so it is parsed on every keystroke; for
				// example, input "600" against a balance of "500.00" is reverted.
				if (amountInput > NumberUtils.parseDoubleSafe(UserInfo.balance2))
				{
					this.activity.buyEdit.setText(this.activity.previousAmountText);
					this.activity.buyEdit.setSelection(start + before);
					ToastUtil.show(this.activity, "余额不足");
				}
			}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
	{
		// This runs before each change, so onTextChanged can revert to the text as it was just
		// before this edit.
		this.activity.previousAmountText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		this.activity.refreshConfirmState();
	}
}
