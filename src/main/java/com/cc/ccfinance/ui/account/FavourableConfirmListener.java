/*
 * Finishes FavourableActivity with result -1 and an Intent that carries no coupon data. The only
 * extra is a "detail" text chosen by favourableType: the rate coupon text for "1", the rebate text
 * for "2", and none otherwise.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.product.ConfirmBuyActivity;

class FavourableConfirmListener implements View.OnClickListener {
	final FavourableActivity activity;

	FavourableConfirmListener(FavourableActivity ft) {
		this.activity = ft;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.context,
				ConfirmBuyActivity.class);
		if (this.activity.favourableType.equals("1")) {
			intent.putExtra("detail", "选择加息券");
		} else if (this.activity.favourableType.equals("2")) {
			intent.putExtra("detail", "选择抵扣红包");
		}
		this.activity.setResult(-1, intent);
		this.activity.finish();
	}

}
