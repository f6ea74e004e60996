/*
 * Returns the chosen coupon to the screen that started FavourableActivity. It puts the coupon's
 * details into an Intent, sets that Intent as the result with code -1 (Activity.RESULT_OK) and
 * finishes.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.ui.product.ConfirmBuyActivity;
import com.cc.ccfinance.utils.NumberUtils;

class BonusUseClickListener implements View.OnClickListener {
	final FavourableActivity.BonusAdapter holder;
	final BonusBean bean;

	BonusUseClickListener(FavourableActivity.BonusAdapter holder, BonusBean bonus) {
		this.holder = holder;
		this.bean = bonus;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored when the coupon has no minimum or when the activity's totalBuy is below
		// it; for example, buymin "1000" with totalBuy 500 does nothing.
		if (this.bean.getBuymin() == null || 
				this.holder.activity.totalBuy < NumberUtils.parseDoubleSafe(this.bean.getBuymin())) {
			return;
		}
		Intent intent = new Intent(this.holder.context, ConfirmBuyActivity.class);
		// Type "1" sends a rate coupon shown as "+rate%", and type "2" sends a rebate shown as
		// formatted yuan. Any other type still returns an Intent, but with no extras.
		if (this.holder.activity.favourableType.equals("1")) {
			intent.putExtra("detail", "+" + this.bean.getCouponper() + "%");
			intent.putExtra("couponper", this.bean.getCouponper());
			intent.putExtra("ratecouponid", this.bean.get_id());
		} else {
			if (this.holder.activity.favourableType.equals("2")) {
				intent.putExtra("detail", NumberUtils.formatMoney(this.bean.getAmount()) + "元");
				intent.putExtra("rebate_amount", this.bean.getAmount());
				intent.putExtra("rebateid", this.bean.get_id());
			}
		}
		this.holder.activity.setResult(-1, intent);
		this.holder.activity.finish();
	}

}
