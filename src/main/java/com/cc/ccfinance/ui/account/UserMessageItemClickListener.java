/*
 * Handles taps in MessageListActivity's user message list, and each tap records the message id in
 * clickedMessageId. Outside editing mode it opens the detail screen, marks the bean read, adds its
 * id to selectedIds and runs UpdateUserMessagesTask with requestState "1". In editing mode it
 * toggles the id in selectedIds, the bean in selectedUserMessages and the row's icons.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserMessageBean;

class UserMessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageListActivity activity;
	
	UserMessageItemClickListener(MessageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list position is one higher than the adapter index, so position 1 reads item 0.
		UserMessageBean messageBean = activity.userMessageAdapter.getItems().get(position - 1);
		activity.clickedMessageId = messageBean.getId();
		if (!activity.editing) {
			activity.startActivity(new Intent(activity, MessageDetailActivity.class)
					.putExtra("title", messageBean.getTitle())
					.putExtra("time", messageBean.getCreatetime())
					.putExtra("content", messageBean.getMsg()));
			// 标记为已阅读
			activity.requestState = "1";
			// The contains check stops the same id being added twice, for example when a message
			// is opened again.
			if (!activity.selectedIds.contains(activity.clickedMessageId)) {
				activity.selectedIds.add(activity.clickedMessageId);
			}
			
			// 更新消息状态
			messageBean.setState(1);
			activity.new UpdateUserMessagesTask(activity, false, true, R.string.string_loading_hard).execute();
		} else {
			if (activity.selectAllFlag) {
				activity.selectAllFlag = !activity.selectAllFlag;
			}
			
			if (!activity.selectedIds.contains(activity.clickedMessageId)) {
				view.findViewById(R.id.unselected_img).setVisibility(View.GONE);
				view.findViewById(R.id.selected_img).setVisibility(View.VISIBLE);
				activity.selectedIds.add(activity.clickedMessageId);
			} else {
				view.findViewById(R.id.unselected_img).setVisibility(View.VISIBLE);
				view.findViewById(R.id.selected_img).setVisibility(View.GONE);
				activity.selectedIds.remove(activity.clickedMessageId);
			}
			
			if (!activity.selectedUserMessages.contains(messageBean)) {
				activity.selectedUserMessages.add(messageBean);
			} else {
				activity.selectedUserMessages.remove(messageBean);
			}
		}
	}

}
