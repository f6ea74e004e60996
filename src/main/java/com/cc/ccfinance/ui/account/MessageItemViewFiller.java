/*
 * Binds one MessageBean to a message-list row, caching its child views in a MessageViewHolder kept
 * as the view's tag. The row shows a title, the content and the date, and its text colours follow
 * the read state. The two selection icons appear only while the activity is editing, showing
 * whether selectedMessages contains the bean.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.MessageBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class MessageItemViewFiller implements GenericAdapter.ItemBinder<MessageBean> {

	final MessageListActivity activity;
	
	MessageItemViewFiller(MessageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void bindView(View view, List<MessageBean> list, int position, boolean holderCreated) {
		MessageListActivity.MessageViewHolder holder;
		if (holderCreated) {
			holder = activity.new MessageViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.title_txt);
			holder.contentView = (TextView) view.findViewById(R.id.content_txt);
			holder.timeView = (TextView) view.findViewById(R.id.date_txt);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.dot_rtl);
			// avatarView holds the selected-state icon and statusView the unselected one; the
			// visibility logic below relies on that pairing.
			holder.avatarView = (ImageView) view.findViewById(R.id.selected_img);
			holder.statusView = (ImageView) view.findViewById(R.id.unselected_img);
			view.setTag(holder);
		} else {
			holder = (MessageListActivity.MessageViewHolder) view.getTag();
		}
			MessageBean messageBean = list.get(position);
			String cont = messageBean.getContent();
			// An empty title falls back to the content: content longer than 6 characters is cut to
			// its first 6 plus an ellipsis, so "abcdefgh" becomes "abcdef...", while shorter or
			// empty content is shown whole.
			if(TextUtils.isEmpty(list.get(position).getTitle())){
				if(!TextUtils.isEmpty(cont)&&cont.length()>6){
					holder.titleView.setText(cont.substring(0, 6)+"...");
				}else{
					holder.titleView.setText(cont);
				}
			}else{
				holder.titleView.setText(list.get(position).getTitle());
			}
			if (activity.editing) {
				if (activity.selectedMessages.contains(messageBean)) {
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
			// State "0" gets dark colours and "1" gets gray; any other state leaves the colours
			// this reused view had from its last bind.
			if ("0".equals(messageBean.getState())) {
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_black));
				holder.contentView.setTextColor(activity.getResources().getColor(R.color.black_translucent));
				holder.timeView.setTextColor(activity.getResources().getColor(R.color.black_translucent));
			} else if ("1".equals(messageBean.getState())) {
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.text_gray));
				holder.contentView.setTextColor(activity.getResources().getColor(R.color.text_gray));
				holder.timeView.setTextColor(activity.getResources().getColor(R.color.text_gray));
			}
			holder.contentView.setText(list.get(position).getContent());
			holder.timeView.setText(list.get(position).getDate());
		}
}
