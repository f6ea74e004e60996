/*
 * Routes a tap on AuthInfoActivity's bank-card entry to one of two screens, and does nothing while
 * GetCardAsnyTask.firstCard is still null.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;

class AuthBankCardClickListener implements View.OnClickListener {

	final AuthInfoActivity activity;
	
	AuthBankCardClickListener(AuthInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 银行卡管理
		if (GetCardAsnyTask.firstCard != null) {
			// A card counts as present if bindFlag is "1" or defaultCardno is non-empty; otherwise
			// SetBankCardActivity is started for a result with request code 1.
			if ("1".equals(UserInfo.bindFlag) || !TextUtils.isEmpty(UserInfo.defaultCardno)) {//有卡
				activity.startActivity(
						new Intent(activity, SetBankInfoActivity.class));
			} else {
				// 绑定银行卡
				activity.startActivityForResult(
						new Intent(activity.context, SetBankCardActivity.class).putExtra("edit", true), 1);
			}
		}
	}

}
