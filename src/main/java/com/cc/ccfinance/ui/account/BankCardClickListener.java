/*
 * Routes a tap on AuthInfoActivity's bank card entry to one of two places, card setup or a gateway
 * list load, based on the static binding state in UserInfo.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;

class BankCardClickListener implements View.OnClickListener {
	final AuthInfoActivity activity;

	BankCardClickListener(AuthInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean isTrue = "1".equals(UserInfo.bindFlag);
		// Setup opens only when bindFlag is not "1" and no default card number is stored. It opens
		// in edit mode, and its result comes back under request code 1.
		if (!isTrue && TextUtils.isEmpty(UserInfo.defaultCardno)) {
			activity.startActivityForResult(
					new Intent(activity.context, SetBankCardActivity.class).putExtra("edit", true),
					1);
		} else {
			activity.new GatewayListTask(activity,false, true,
					R.string.string_loading_hard).execute();
		}
	}

}
