/*
 * Handles taps in MessageListActivity's local message list. Outside editing mode a tap opens the
 * message detail and marks the message read both in memory and in CCApp.db. In editing mode it
 * instead toggles the message in selectedMessages and swaps the row's selected and unselected
 * icons.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.MessageDbUtils;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageListActivity activity;
	
	MessageItemClickListener(MessageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		MessageBean messageBean = (MessageBean) activity.messageAdapter.getItems().get(position);
		if (!activity.editing) {
			activity.startActivity(new Intent(activity, MessageDetailActivity.class)
					.putExtra("title", messageBean.getTitle())
					.putExtra("time", messageBean.getDate())
					.putExtra("content", messageBean.getContent()));
			// The state changes before the database update and the adapter refresh, so both the
			// stored row and the redrawn list show the message as read.
			messageBean.setState("1");
			MessageDbUtils.updateState(CCApp.db, messageBean);
			activity.messageAdapter.notifyDataSetChanged();

		} else {
			// Any tap in editing mode leaves selectAllFlag false.
			if (activity.selectAllFlag) {
				activity.selectAllFlag = !activity.selectAllFlag;
			}
			if (!activity.selectedMessages.contains(messageBean)) {
				view.findViewById(R.id.unselected_img).setVisibility(View.GONE);
				view.findViewById(R.id.selected_img).setVisibility(View.VISIBLE);
				activity.selectedMessages.add(messageBean);
			} else {
				view.findViewById(R.id.unselected_img).setVisibility(View.VISIBLE);
				view.findViewById(R.id.selected_img).setVisibility(View.GONE);
				activity.selectedMessages.remove(messageBean);
			}
		}
	}
}
