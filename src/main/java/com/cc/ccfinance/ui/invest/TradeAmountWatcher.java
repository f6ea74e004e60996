/*
 * Keeps BuyProductActivity.tradeAmount in step with the amount box after every edit, parsing the
 * trimmed text with NumberUtils.parseFloatSafe.
 */
package com.cc.ccfinance.ui.invest;

import android.text.Editable;
import android.text.TextWatcher;

import com.cc.ccfinance.utils.NumberUtils;

/**
 * 购买金额输入监听：输入的金额即交易金额。
 */
class TradeAmountWatcher implements TextWatcher {

	final BuyProductActivity activity;

	TradeAmountWatcher(BuyProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the field is updated; no view changes here.
		activity.tradeAmount = NumberUtils.parseFloatSafe(s.toString().trim());
	}
}
