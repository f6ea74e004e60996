/*
 * Opens the full list that matches the owning FavourableActivity's favourableType. Type "1" goes
 * to JiaxiListActivity, type "2" goes to RebateListActivity, and any other value does nothing.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

class BonusListClickListener implements View.OnClickListener {
	final FavourableActivity.BonusAdapter holder;

	BonusListClickListener(FavourableActivity.BonusAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if ("1".equals(this.holder.activity.favourableType)) {
			this.holder.activity.startActivity(new Intent(this.holder.context,
					JiaxiListActivity.class));
		} else if ("2".equals(this.holder.activity.favourableType)) {
			this.holder.activity.startActivity(new Intent(this.holder.context,
					RebateListActivity.class));
		}
	}
}
