/*
 * Shows the repayment plan for one debt, read from the "debtid" extra, in a pull-to-refresh list
 * that can be pulled from both ends. onCreate sets up the list first, then the adapter over
 * planList, and starts DebtPlanLoadTask. That task posts a signed c1_get_debt_plan request and
 * parses the reply into a CreditorPlanListBean. onPlanLoaded merges the page into the adapter
 * according to pageNum: page 1 clears the rows first, and empty or failed loads step pageNum back.
 * The refresh listener is handed this activity.
 */
package com.cc.ccfinance.ui.old;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.CreditorPlanListBean;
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

//项目回款
public class ProjectDebtPlanActivity extends InitHeaderActivity {

    private PullToRefreshListView listView;
    private GenericAdapter<CreditorPlanBean> adapter;
    private List<CreditorPlanBean> planList;
    /**
     * 1-based page number, which onPlanLoaded steps back by one when a load returns no rows or
     * fails.
     */
    int pageNum = 1;
    /**
     * Replaced in initListView by the "debtid" extra, which is null when the extra is absent.
     */
    String debtId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_detalis_list_divider_0);

        initHeader("回款计划");

        // Order matters: initAdapter needs both listView and planList, and initListView creates
        // them.
        initListView();
        initAdapter();
        new DebtPlanLoadTask(ProjectDebtPlanActivity.this, true, true, R.string.string_loading_hard).execute();
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new GenericAdapter<CreditorPlanBean>(this, planList, R.layout.list_item_return, new DebtPlanItemRenderer(this));
            // Attached only when the adapter is first created, so repeated calls leave the current
            // adapter in place.
            listView.setAdapter(adapter);
        }
    }

    private void initListView() {
        debtId = getIntent().getStringExtra("debtid");
        planList = new ArrayList<CreditorPlanBean>();
        listView = ((PullToRefreshListView) findViewById(R.id.jl_listview));
        EmptyViewUtils.attachEmptyView(this, (AbsListView) listView.getRefreshableView());
        // BOTH enables pulling from the top and from the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new DebtPlanRefreshListener(this));
    }

    class DebtPlanLoadTask extends CommonAsyncTask<Void, Void, CreditorPlanListBean> {
        final ProjectDebtPlanActivity activity = ProjectDebtPlanActivity.this;

        public DebtPlanLoadTask(Context context, boolean showDialog, boolean isCancelable, int dialogId) {
            super(context, showDialog, isCancelable, dialogId);
        }

        @Override
        public int extractErrcode(CreditorPlanListBean bean) {
            return bean.getErrcode();
        }

        protected CreditorPlanListBean requestPlan(Void... voids) {
            // DebtPlanParamsFiller receives this task, and the action name both signs the request
            // and names the URL path.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_debt_plan", new DebtPlanParamsFiller(this));
            ApiParams.buildUrl(params);
            CreditorPlanListBean listBean = null;
            try {
                String result = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_debt_plan", params, "utf-8");
                listBean = (CreditorPlanListBean) JsonUtils.parseJson(result, CreditorPlanListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when posting or parsing threw, and onPlanLoaded treats that as a failed load.
            return listBean;
        }

        protected void onPlanLoaded(CreditorPlanListBean listBean) {
            super.onPostExecute(listBean);
            if (adapter == null) {
                initAdapter();
            }
            // The first page replaces the rows; later pages append to them.
            if (pageNum == 1) {
                adapter.getItems().clear();
            }

            if (listBean != null && listBean.getErrcode() == 0) {
                // A total other than "0" appends this page. A total of "0" shows the empty view
                // only when the adapter has no rows left, so earlier pages stay visible.
                if (!"0".equals(listBean.getTotal())) {
                    planList = listBean.getList();
                    adapter.getItems().addAll(planList);
                } else if (adapter.isEmpty()) {
                    EmptyViewUtils.showEmptyDefault((AbsListView) listView.getRefreshableView());
                }
                // Example: a load of page 3 that returns an empty list sets pageNum to 2.
                if (listBean.getList().size() == 0) {
                    pageNum--;
                }
            } else {
                // A failure, including a null reply, also steps pageNum back and shows the no-data
                // toast.
                pageNum--;
                ToastUtil.showRes(ProjectDebtPlanActivity.this, R.string.string_no_data);
            }
            adapter.notifyDataSetChanged();
            // Called on every branch, so the pull indicator is reset whatever the outcome.
            listView.onRefreshComplete();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CreditorPlanListBean doInBackground(Void... params) {
            return requestPlan(params);
        }

        @Override
        protected void onPostExecute(CreditorPlanListBean listBean) {
            this.onPlanLoaded(listBean);
        }
    }


    /**
     * Holds references to the views of one plan row.
     */
    class PlanViewHolder {
        TextView titleText;
        TextView subtitleText;
        TextView statusText;
        LinearLayout container;
        View divider;
        ImageView iconView;
    }

}
