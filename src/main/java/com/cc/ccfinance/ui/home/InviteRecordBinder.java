/*
 * Binds one invite record into a list row for GenericAdapter. For a new view it looks up the five
 * text views once and stores them in a holder as the row's tag, and recycled rows take the holder
 * back from the tag. Each bind sets every text and then chooses which fields are visible from the
 * record's state.
 */
package com.cc.ccfinance.ui.home;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.InviteRecordBean;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class InviteRecordBinder implements GenericAdapter.ItemBinder<InviteRecordBean> {
    final InviteFragment outer;
    InviteRecordBinder(InviteFragment outer){
        this.outer = outer;
    }
    @Override
    public void bindView(View row, List<InviteRecordBean> gifts, int position, boolean isNewView) {
        InviteFragment.InviteRecordViewHolder holder;
        // isNewView comes from the adapter. A recycled row is assumed to already carry an
        // InviteRecordViewHolder tag.
        if (isNewView) {
            holder = outer.new InviteRecordViewHolder();
            holder.phoneText = (TextView)row.findViewById(R.id.invited_phone_textview);
            holder.rewardText= (TextView)row.findViewById(R.id.rewarded_money_textview);
            holder.rewardTimeText= (TextView) row.findViewById(R.id.rewarded_time_textview);
            holder.registerTimeText= (TextView) row.findViewById(R.id.register_time_textview);
            holder.stateText = (TextView) row.findViewById(R.id.state_textview);
            row.setTag(holder);
        } else {
            holder = (InviteFragment.InviteRecordViewHolder) row.getTag();
        }
        InviteRecordBean record = gifts.get(position);
        holder.phoneText.setText(record.getMobile());
        holder.rewardText.setText(record.getBonus()+"元");
        holder.rewardTimeText.setText("奖励时间:"+record.getBonustime());
        holder.registerTimeText.setText("注册时间:"+record.getTime());
        holder.stateText.setText(record.getStateN());

        // State "1" shows the bonus and the bonus time and hides the state label, while state "2"
        // does the opposite. Any other state leaves whatever visibility the recycled row last had.
        if("1".equals(record.getState())){
            holder.rewardText.setVisibility(View.VISIBLE);
            holder.rewardTimeText.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
        }else if("2".equals(record.getState())){
            holder.rewardText.setVisibility(View.GONE);
            holder.rewardTimeText.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
        }
    }
}
