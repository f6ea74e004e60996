/*
 * Binds each SignRewardBean of IntegrationActivity's list into one rich-text line built with
 * Html.fromHtml, with the reward underlined in red between black text. The single TextView is
 * found once when refresh is true and kept in the view's tag.
 */
package com.cc.ccfinance.ui.account;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.SignRewardBean;
import com.cc.ccfinance.utils.BindableListAdapter;

import java.util.List;

class SignRewardRenderer implements BindableListAdapter.ItemBinder<SignRewardBean> {
	final IntegrationActivity activity;

	SignRewardRenderer(IntegrationActivity integrationActivity) {
		this.activity = integrationActivity;
	}

	@Override
	public void bindView(View convertView, List<SignRewardBean> dataList,
			int position, boolean refresh) {
		IntegrationActivity.IntegrationTextHolder holder = null;
		if (refresh) {
			holder = this.activity.new IntegrationTextHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tip_reward_textview);
			convertView.setTag(holder);
		} else {
			holder = (IntegrationActivity.IntegrationTextHolder) convertView.getTag();
		}
		// Text is filled only when both days and reward are non-empty, else cleared.
		SignRewardBean bean = dataList.get(position);
		String days = bean.getDays();
		String reward = bean.getReward();
		if (!(TextUtils.isEmpty(days) || TextUtils.isEmpty(reward))) {
			// For days "7" and reward "50积分" the line reads 每连续签到7天即可获50积分!, with only the reward
			// red and underlined. Both values go into the markup as they are, so any tags inside
			// them are parsed as HTML too.
			holder.textView.setText(Html
					.fromHtml("<font color=#000000>每连续签到" + days
							+ "天即可获</font><font color=#FF3B4C><u>" + reward
							+ "</u></font><font color=#000000>!</font>"));
		} else {
			holder.textView.setText("");
		}
	}
}
