/*
 * Binds one IntegrationRecBean points record into a row of IntegralDetailActivity's list: the memo
 * as title, the time below it and the points change on the right. View lookups happen only when
 * refresh is true, and the holder is cached in the view tag for later binds.
 */
package com.cc.ccfinance.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.IntegrationRecBean;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class IntegralItemRenderer implements GenericAdapter.ItemBinder<IntegrationRecBean>{
    final IntegralDetailActivity activity;

    IntegralItemRenderer(IntegralDetailActivity integralDetailActivity) {
        activity = integralDetailActivity;
    }

    @Override
    public void bindView(View convertView, List<IntegrationRecBean> dataList, int position, boolean refresh) {
        IntegralDetailActivity.RecordViewHolder holder = null;
        // refresh must be true on a view's first bind, because the else branch expects the holder
        // that this branch stores in the tag.
        if (refresh) {
            holder = activity.new RecordViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.left_top);
            holder.timeView = (TextView) convertView.findViewById(R.id.left_bottom);
            holder.pointsView = (TextView) convertView.findViewById(R.id.right_center);
            convertView.setTag(holder);
        } else {
            holder = (IntegralDetailActivity.RecordViewHolder) convertView.getTag();
        }
        IntegrationRecBean bean = dataList.get(position);

        holder.titleView.setText(bean.getMemo());
        String integral = bean.getIntegral();
        // Empty points show "0". Positive values get a plus sign, so "50" becomes "+50", while
        // "-20" and "0" are shown unchanged.
        if (TextUtils.isEmpty(integral)) {
            holder.pointsView.setText("0");
        } else {
            if (NumberUtils.parseIntSafe(integral) > 0) {
                integral = "+" + integral;
                holder.pointsView.setText(integral);
            } else {
                holder.pointsView.setText(integral);
            }
        }
        holder.timeView.setText(bean.getTime());

    }
}
