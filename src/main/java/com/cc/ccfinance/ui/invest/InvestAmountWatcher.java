/*
 * After each edit of the amount box, recomputes the expected return with
 * ProjectDetailsActivity.computeInterest and writes it, with two decimals, into
 * activity.dialogTextView.
 */
package com.cc.ccfinance.ui.invest;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.utils.NumberUtils;

/**
 * 收益计算对话框：输入金额变化时重新计算预期收益（年利率由百分数换成小数）。
 */
class InvestAmountWatcher implements TextWatcher {

	final ProjectDetailsActivity activity;
	final EditText input;

	InvestAmountWatcher(ProjectDetailsActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String amount = input.getText().toString().trim();
		if (amount.length() == 0) {
			// An emptied box is passed on as "0" instead of as an empty string.
			amount = "0";
		}
		ProjectDetailBean bean = activity.detailBean;
		// The rate is divided by 100 before it is turned back into a string, e.g. a rate of "8.5"
		// is passed as "0.085". detailBean must already be loaded when the user types.
		float interest = ProjectDetailsActivity.computeInterest(bean.getByday(), "" + bean.getPlantype(), bean.getPeriod(),
				"" + NumberUtils.parseDoubleSafe(bean.getRate()) / 100.0, amount);
		activity.dialogTextView.setText(activity.twoDecimalFormat.format(interest));
	}
}
