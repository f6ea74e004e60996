package com.cc.ccfinance.ui.home;

import android.view.View;

import com.cc.ccfinance.asynctask.GetUnreadUsemsgNumAsyncTask;
import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.entity.UsermsgNumBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.utils.MessageDbUtils;
import com.cc.ccfinance.utils.NumberUtils;

class UnreadCountCallback implements GetUnreadUsemsgNumAsyncTask.UnreadCallback {
	final AccountFragment owner;

	UnreadCountCallback(AccountFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onUnreadLoaded(UsermsgNumBean returnBean) {
		owner.messages = MessageDbUtils.loadMessages(CCApp.db);

		int unreadLocal = 0;

		if (owner.messages != null) {
			for (MessageBean mb : owner.messages) {
				if ("0".equals(mb.getState())) {
					unreadLocal++;
				}
			}
		}

		if (returnBean != null) {
			if (returnBean.getErrcode() == 0) {

				if (returnBean.getTotal() != null) {
					int total = NumberUtils.parseInt(returnBean.getTotal());

					if (total > 0) {
						owner.messageMode = "user";
					} else {
						owner.messageMode = "system";
					}

					total += unreadLocal;

					if (total == 0) {
						owner.numText.setVisibility(View.GONE);
						MainActivity.tipImageView3
								.setVisibility(View.GONE);
					} else {
						owner.numText.setVisibility(View.VISIBLE);
						owner.numText.setText(String.valueOf(total));
						MainActivity.tipImageView3
								.setVisibility(View.VISIBLE);
					}
				} else {

					if (unreadLocal == 0) {
						owner.numText.setVisibility(View.GONE);
						MainActivity.tipImageView3
								.setVisibility(View.GONE);
					} else {
						owner.numText.setVisibility(View.VISIBLE);
						owner.numText.setText(String.valueOf(unreadLocal));
						MainActivity.tipImageView3
								.setVisibility(View.VISIBLE);
					}
				}
			} else {

				if (unreadLocal == 0) {
					owner.numText.setVisibility(View.GONE);
					MainActivity.tipImageView3
							.setVisibility(View.GONE);
				} else {
					owner.numText.setVisibility(View.VISIBLE);
					owner.numText.setText(String.valueOf(unreadLocal));
					MainActivity.tipImageView3
							.setVisibility(View.VISIBLE);
				}
			}
		} else {

			if (unreadLocal == 0) {
				owner.numText.setVisibility(View.GONE);
				MainActivity.tipImageView3
						.setVisibility(View.GONE);
			} else {
				owner.numText.setVisibility(View.VISIBLE);
				owner.numText.setText(String.valueOf(unreadLocal));
				MainActivity.tipImageView3
						.setVisibility(View.VISIBLE);
			}
		}
	}
}
