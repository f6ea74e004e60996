package com.cc.ccfinance.ui.home;

import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class BonusRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final BonusFragment owner;

	BonusRefreshListener(BonusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.pageNo = 1;

		owner.new BonusListTask(owner.context, false, true,
				R.string.string_loading_hard).execute(new Void[0]);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.pageNo += 1;

		owner.new BonusListTask(owner.context, false, true,
				R.string.string_loading_hard).execute(new Void[0]);
	}

}
