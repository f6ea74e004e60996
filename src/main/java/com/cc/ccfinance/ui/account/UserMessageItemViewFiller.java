/*
 * Binds a UserMessageBean to a row of MessageListActivity's user message list, reusing the
 * MessageViewHolder type of the local message list. A view's first bind looks up its children and
 * stores the holder as the tag, and later binds read it back. Title, message text and creation
 * time are copied in. The selection icons follow selectedUserMessages while editing, and the
 * colours follow the numeric state.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserMessageBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class UserMessageItemViewFiller implements GenericAdapter.ItemBinder<UserMessageBean> {

	final MessageListActivity activity;
	
	UserMessageItemViewFiller(MessageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<UserMessageBean> list,
			int position, boolean holderCreated) {
			MessageListActivity.MessageViewHolder holder;
			if (holderCreated) {
				holder = activity.new MessageViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.title_txt);
				holder.contentView = (TextView) view.findViewById(R.id.content_txt);
				holder.timeView = (TextView) view.findViewById(R.id.date_txt);
				holder.itemLayout = (RelativeLayout) view.findViewById(R.id.dot_rtl);
				holder.avatarView = (ImageView) view.findViewById(R.id.selected_img);
				holder.statusView = (ImageView) view.findViewById(R.id.unselected_img);
				// detailLayout is looked up on the activity rather than within this row, so it
				// finds the activity's itemll view.
				holder.detailLayout = (LinearLayout) activity.findViewById(R.id.itemll);
				view.setTag(holder);
			} else {
				holder = (MessageListActivity.MessageViewHolder) view.getTag();
			}
				UserMessageBean messageBean = list.get(position);
				// Unlike the local message filler, the title is shown as it is, with no fallback
				// when empty.
				holder.titleView.setText(messageBean.getTitle());
				if (activity.editing) {
					if (activity.selectedUserMessages.contains(messageBean)) {
						holder.statusView.setVisibility(View.GONE);
						holder.avatarView.setVisibility(View.VISIBLE);
					} else {
						holder.statusView.setVisibility(View.VISIBLE);
						holder.avatarView.setVisibility(View.GONE);
					}
				} else {
					holder.statusView.setVisibility(View.GONE);
					holder.avatarView.setVisibility(View.GONE);
				}
				// The numeric state is turned into text before comparing, so 0 matches "0" and
				// dark colours and 1 matches "1" and gray; other values keep the colours the view
				// already had.
				if ("0".equals(messageBean.getState() + "")) {
					holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_black));
					holder.contentView.setTextColor(activity.getResources().getColor(R.color.black_translucent));
					holder.timeView.setTextColor(activity.getResources().getColor(R.color.black_translucent));
				} else if ("1".equals(messageBean.getState() + "")) {
					holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_gray));
					holder.contentView.setTextColor(activity.getResources().getColor(R.color.text_gray));
					holder.timeView.setTextColor(activity.getResources().getColor(R.color.text_gray));
				}
				holder.contentView.setText(messageBean.getMsg());
				holder.timeView.setText(messageBean.getCreatetime());
			}
}
