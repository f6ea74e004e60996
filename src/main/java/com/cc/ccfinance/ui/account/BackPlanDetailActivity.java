/*
 * Shows one repayment-plan entry, passed in the "bean" extra as a serialized CreditorPlanBean.
 * xUtils injects the fields first. Then the amounts, order number, status, planned time and total
 * are written into them, and the plan state chooses the icon and the status colour.
 */
package com.cc.ccfinance.ui.account;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.sql.Date;
import java.text.SimpleDateFormat;

@ContentView(R.layout.layout_backplan_detail)
public class BackPlanDetailActivity extends InitHeaderActivity {


    @ViewInject(R.id.backplan_detail_txt_title)
    TextView titleTxt;

    @ViewInject(R.id.backplan_detail_txt_moneyplan)
    TextView moneyPlanTxt;// 回款计划本金

    @ViewInject(R.id.backplan_detail_txt_bonusplan)
    TextView bonusPlanTxt;// 回款计划利息

    @ViewInject(R.id.backplan_detail_txt_time)
    TextView timeTxt;//时间

    @ViewInject(R.id.backplan_detail_txt_total)
    TextView totalTxt;//金额

    @ViewInject(R.id.backplan_detail_txt_order)
    TextView orderTxt;//订单流水号

    @ViewInject(R.id.backplan_detail_txt_status)
    TextView statusTxt;//回款状态

    @ViewInject(R.id.imageView_huikuan_icon)
    ImageView repayIcon;

    private CreditorPlanBean planBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields. It has to run before showPlanDetail, which
        // writes to them.
        ViewUtils.inject(this);
        showPlanDetail();
    }

    private void showPlanDetail() {
        initHeader("回款详情");
        planBean = (CreditorPlanBean) getIntent().getSerializableExtra("bean");
        // Without the extra, only the header is set and a toast explains that the data is missing.
        // The views keep their layout defaults.
        if (planBean == null) {
            ToastUtil.show(this, "没有获取到回款详情信息~");
            return;
        }
        bonusPlanTxt.setText(NumberUtils.formatMoney(planBean.getInterest()));
        moneyPlanTxt.setText(NumberUtils.formatMoney(planBean.getPrincipal()));
        orderTxt.setText(planBean.getSeq());
        statusTxt.setText(planBean.getStateN());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // plandate is read as epoch milliseconds and formatted to the minute with the pattern
        // above, in the device's default time zone.
        java.util.Date d = new Date(com.cc.ccfinance.utils.NumberUtils.parseLongSafe(planBean.getPlandate()));
        timeTxt.setText(dateFormat.format(d));
        titleTxt.setText(planBean.getTitle());
        // The total is computed here rather than read from the bean. For example, interest "12.5"
        // and principal "1000" give 1012.5, which formatAmount formats before "元" is appended.
        totalTxt.setText(NumberUtils.formatAmount(NumberUtils.parseDoubleSafe(planBean.getInterest()) +
                NumberUtils.parseDoubleSafe(planBean.getPrincipal())) + "元");
        // Only a state of "1" gets the yellow icon and text colour. Any other value, including
        // null, gets the blue ones.
        if ("1".equals(planBean.getState())) {
            repayIcon.setImageResource(R.drawable.returnplan_detail_state_y);
            statusTxt.setTextColor(getResources().getColor(R.color.text_yellow));
        } else {
            repayIcon.setImageResource(R.drawable.returnplan_detail_state_b);
            statusTxt.setTextColor(getResources().getColor(R.color.text_blue_light));
        }
    }
}
