/*
 * Fetches the bound-card list through GetCardAsnyTask and, when the error code is zero, stores it
 * as MyBankCardActivity.cardList and swaps the adapter's rows for it.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

/**
 * Loads the bound cards (c1_get_bankcards) into MyBankCardActivity's list.
 */
class LoadCardsTask extends GetCardAsnyTask {

	final MyBankCardActivity activity;

	LoadCardsTask(Context context, MyBankCardActivity activity, boolean showDialog, boolean cancelable, int dialogRes) {
		super(context, showDialog, cancelable, dialogRes, null);
		this.activity = activity;
	}

	@Override
	protected void deliverResult(MyCradListBean result) {
		super.deliverResult(result);
		// A null result or a non-zero error code leaves the current list and adapter untouched.
		if (result == null || result.getErrcode() != 0) {
			return;
		}
		activity.cardList = result.getList();
		// initAdapter is called before adapter is touched; clearing first makes a reload replace
		// the rows instead of appending them again.
		activity.initAdapter();
		activity.adapter.getItems().clear();
		activity.adapter.addItems(activity.cardList);
		activity.adapter.notifyDataSetChanged();
	}
}
