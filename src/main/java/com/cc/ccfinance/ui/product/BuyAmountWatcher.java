package com.cc.ccfinance.ui.product;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

/**
 * Text watcher on the amount field of {@link BuyActivity}. Warns when the entered value has an
 * invalid format and passes the text on to the activity.
 */
class BuyAmountWatcher implements TextWatcher {

	final BuyActivity activity;

	BuyAmountWatcher(BuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence content, int start, int before, int count) {
		String str = content.toString();
		if (TextUtils.isEmpty(str)) {

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable e) {
		String str = e.toString();
		// Empty text is not flagged, so clearing the field shows no toast.
		if (!TextUtils.isEmpty(str) && !NumberUtils.isNonNegativeInteger(str)) {
			ToastUtil.show(activity.context, "格式有误");
		}
		// Runs on every change, including empty and invalid text, so updateExpectedReturn must handle
		// both.
		activity.updateExpectedReturn(str);
	}
}
