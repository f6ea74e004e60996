/*
 * Text watcher for the calculate dialog of ProductDetailActivity; after each change it reads the
 * watched EditText, passes the amount with the project's byday, plantype, period and rate values
 * to calculateInterest, and shows the result in dialogPriceText.
 */
package com.cc.ccfinance.ui.product;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cc.ccfinance.utils.NumberUtils;

/**
 * Text watcher on an EditText of the calculate dialog; recomputes the expected return whenever
 * the input changes.
 */
class InterestRateWatcher implements TextWatcher {

	final ProductDetailActivity activity;
	final EditText input;

	InterestRateWatcher(ProductDetailActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = this.input.getText().toString();
		// Empty input becomes 0.
		if (str.length() <= 0 || str == null || "".equals(str))
			str = "0";
		// The rate is divided by 100 first, so a stored rate of 8 is passed as the string 0.08.
		float f = ProductDetailActivity.calculateInterest(activity.projectBean.getByday(),
				activity.projectBean.getPlantype(), activity.projectBean.getPeriod(), "" + NumberUtils.parseDoubleSafe(activity.projectBean.getRate()) / 100.0, str);

		activity.dialogPriceText.setText(f + "");
	}
}
