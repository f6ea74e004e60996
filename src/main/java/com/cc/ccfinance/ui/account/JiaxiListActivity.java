/*
 * Shows a paged, pull-to-refresh list of rate-increase coupons, in used mode or expired mode
 * according to the "usered" intent extra. onCreate builds the views and adapter, then loads page 1
 * through JiaxiListTask, which posts c6_get_ratecoupon with signed parameters built from
 * JiaxiListParams. On each response the task sets the empty-state message for the mode and clears
 * the rows on a successful page 1. It appends any returned coupons and moves the page counter back
 * by one whenever a load adds nothing. The expired-mode header shows a right-hand "已使用" action.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.entity.BonusListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.EmptyViewUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 利率券列表
 */
public class JiaxiListActivity extends InitHeaderActivity {
    /**
     * The page counter starts at 1. When a load adds no rows, onPostExecute decrements it; for
     * example, an empty page 3 leaves it at 2, the last page that produced rows.
     */
    int page = 1;
    int pendingPage = -1;
    /**
     * Read from the "usered" extra, with false when the extra is missing; false means expired
     * mode.
     */
    Boolean usedMode = false;
    private List<BonusBean> coupons;
    private PullToRefreshListView listView;
    GenericAdapter<BonusBean> couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jiaxi);
        initViews();
        initAdapter();
        // Resets to page 1 so the first response clears and replaces the rows.
        page = 1;
        JiaxiListTask task = new JiaxiListTask(this, true, true, R.string.string_loading_hard);
        task.execute();
    }

    private void initViews() {
        usedMode = getIntent().getBooleanExtra("usered", false);
        if (usedMode) {
            initWhiteHeader("已用加息券");
        } else {
            initWhiteHeader("过期加息券");
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("已使用");
            rightText.setOnClickListener(new JiaxiReloadClickListener(this));
        }
        // The list is handed to the adapter in initAdapter; after that, rows are changed only
        // through couponAdapter.getItems(), while this field is reassigned to each response's
        // list.
        coupons = new ArrayList();
        listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
        EmptyViewUtils.attachEmptyView(this, listView.getRefreshableView());
        // BOTH allows pulling down and pulling up, and each gesture goes to
        // JiaxiPullRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new JiaxiPullRefreshListener(this));
        listView.setOnItemClickListener(new JiaxiItemClickListener(this));
    }

    /**
     * Must run after initViews because it uses listView; the null check keeps a second call from
     * replacing the adapter.
     */
    private void initAdapter() {
        if (couponAdapter == null) {
            couponAdapter = new GenericAdapter<BonusBean>(this, coupons, R.layout.list_item_fuli, new BonusItemViewFiller(this));
            listView.setAdapter(couponAdapter);
        }
    }

    class JiaxiListTask extends CommonAsyncTask<Void, Void, BonusListBean> {
        final JiaxiListActivity activity = JiaxiListActivity.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BonusListBean result) {
            super.onPostExecute(result);
            /*对没有利率券的的处理*/
            if (usedMode) {
                EmptyViewUtils.showEmptyMessageWithImage(JiaxiListActivity.this.context, listView.getRefreshableView(), "您还没有已使用加息券哟", R.drawable.nojiaxiquan_bg);
            } else {
                EmptyViewUtils.showEmptyMessageWithImage(JiaxiListActivity.this.context, listView.getRefreshableView(), "您还没有过期加息券哟", R.drawable.nojiaxiquan_bg);//Empty view
            }
            if (couponAdapter == null) {
                initAdapter();
            }
            // A successful page 1 clears the existing rows first; a failed refresh keeps them.
            if (page == 1 && result != null && result.getErrcode() == 0) {
                couponAdapter.getItems().clear();
            }
            if (result != null && result.getErrcode() == 0) {
                // total is compared as the string "0". A zero total, or a nonzero total with an
                // empty list, adds nothing and steps the page back.
                if (!"0".equals(result.getTotal())) {
                    coupons = result.getList();
                    if (coupons.size() > 0) {
                        couponAdapter.getItems().addAll(coupons);
                    } else {
                        page--;
                    }
                } else {
                    page--;
                }
            } else {
                // A null result or a nonzero errcode also steps the page back and shows a no-data
                // toast, and the rows already shown stay in place.
                page--;
                ToastUtil.showRes(JiaxiListActivity.this, R.string.string_no_data);
            }
            // Runs on every outcome so the list redraws and the pull indicator always stops.
            couponAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        protected BonusListBean doInBackground(Void... args) {
            String method = "c6_get_ratecoupon";
            JiaxiListParams buildParams = new JiaxiListParams(this);
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, method, buildParams);

            String url = CCApp.apiBaseUrl + method;
            BonusListBean data = null;
            try {
                String jsonResult = NetUtils.postHttps(url, params, "utf-8");
                data = (BonusListBean) JsonUtils.parseJson(jsonResult, BonusListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public int extractErrcode(BonusListBean result) {
            return result.getErrcode();
        }

        public JiaxiListTask(Context mContext, boolean showErrMessage, boolean showCancelableProgressDialog, int msgId) {
            super(mContext, showErrMessage, showCancelableProgressDialog, msgId);
        }
    }

    class JiaxiItemHolder {
        TextView titleTxt;
        TextView dateTxt;
        TextView amountTxt, rateTxt, statusTxt;
        TextView tagTxts[];
        LinearLayout container;
    }
}
