/*
 * Shows a project's purchase records in a pull-to-refresh list that pages in both directions.
 * onCreate builds the list and adapter, then starts the first BuyRecordTask;
 * BuyRecordRefreshListener starts later tasks after it changes pageNo. Each task posts the signed
 * c1_get_buys request in the background and parses the reply into a BuyRecordListBean. Back on the
 * main thread, the task merges the page into the adapter's items and adjusts pageNo and the empty
 * view.
 */
package com.cc.ccfinance.ui.old;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BuyRecordBean;
import com.cc.ccfinance.entity.BuyRecordListBean;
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
 * 项目购买记录
 * <p/>
 */
public class ProjectDetailsPratActivity extends InitHeaderActivity {
    /**
     * Page currently loaded or being loaded, starting at 1. It is package-private so the refresh
     * listener can reset or advance it before starting a task.
     */
    int pageNo = 1;
    private PullToRefreshListView listView;// 购买记录列表
    private GenericAdapter<BuyRecordBean> adapter;// 购买记录Adapter
    /**
     * records is the list handed to the adapter at creation. applyResult later reassigns it to
     * each page's list, and new items then reach the adapter through getItems, not through this
     * field.
     */
    private List<BuyRecordBean> records;

    class BuyRecordViewHolder {
        TextView mobileText, dateText, amountText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_detalis_items);
        initHeader("购买记录");
        initViews();
        // initViews has to run first, because it creates records and listView, which initAdapter
        // passes to and sets on the adapter.
        initAdapter();

        // The first load passes true for a separate dialog; loads started by pulls pass false.
        new BuyRecordTask(this, true, true, R.string.string_loading_hard).execute();
    }

    private void initAdapter() {
        // The null check makes the method idempotent: applyResult may call it again, and it builds
        // the adapter only once.
        if (adapter == null) {
            adapter = new GenericAdapter<BuyRecordBean>(ProjectDetailsPratActivity.this, records, R.layout.layout_project_detalis_part, new BuyRecordItemRenderer(this));
            listView.setAdapter(adapter);
        }
    }

    private void initViews() {
        records = new ArrayList<BuyRecordBean>();
        listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
        EmptyViewUtils.attachEmptyView(this, listView.getRefreshableView());
        // Mode BOTH enables both pull directions, which are routed to the two callbacks of
        // BuyRecordRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new BuyRecordRefreshListener(this));

    }

    /**
     * Loads one page of purchase records. doInBackground delegates to fetchRecords off the main
     * thread, and onPostExecute delegates to applyResult on it.
     */
    class BuyRecordTask extends CommonAsyncTask<Void, Void, BuyRecordListBean> {
        /**
         * Explicit reference to the enclosing activity, exposed to code that is handed this task.
         */
        final ProjectDetailsPratActivity activity = ProjectDetailsPratActivity.this;

        public BuyRecordTask(Context context, boolean useSeparateDialog, boolean cancelable, int stringResId) {
            super(context, useSeparateDialog, cancelable, stringResId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected BuyRecordListBean fetchRecords(Void... arg0) {

            // Signs the parameters for service c1_get_buys. Any network or parse exception is
            // printed and leaves the result null, which applyResult treats as a failed load.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_buys", new ProjectDetailsParams(this));
            BuyRecordListBean jc = null;
            try {
                String jsonStr = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_buys", params, "utf-8");
                jc = JsonUtils.parseJson(jsonStr, BuyRecordListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jc;
        }

        protected void applyResult(BuyRecordListBean result) {
            // Calls CommonAsyncTask's onPostExecute directly, because this method is itself
            // invoked from the overriding onPostExecute below; going through super avoids
            // re-entering it.
            super.onPostExecute(result);
            if (adapter == null) {
                initAdapter();
            }
            // Page 1 replaces the list, so old items are cleared before anything is added; later
            // pages append to what is already shown.
            if (pageNo == 1)
                adapter.getItems().clear();
            if (result != null && result.getErrcode() == 0) {
                // A total of "0" means there are no records. The empty view appears only if the
                // adapter holds nothing, which is the case on page 1 because its items were just
                // cleared.
                if (!"0".equals(result.getTotal())) {
                    records = result.getList();
                    adapter.getItems().addAll(records);
                } else {
                    if (adapter.isEmpty()) {
                        EmptyViewUtils.showEmptyDefault(listView.getRefreshableView());
                    }
                }
                // An empty page steps pageNo back. For example, a pull up from page 3 to 4 that
                // returns nothing resets pageNo to 3, so the next pull asks for page 4 again.
                if (result.getList().size() == 0) {
                    pageNo--;
                }
            } else {
                // A null result or a nonzero error code also steps pageNo back, and a no-data
                // toast is shown.
                pageNo--;
                ToastUtil.showRes(ProjectDetailsPratActivity.this, R.string.string_no_data);
            }
            // Runs for every outcome, so the list redraws and the pull indicator is released even
            // after a failure.
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        protected BuyRecordListBean doInBackground(Void... params) {
            return fetchRecords(params);
        }

        @Override
        protected void onPostExecute(BuyRecordListBean result) {
            applyResult(result);
        }

        @Override
        public int extractErrcode(BuyRecordListBean result) {
            return result.getErrcode();
        }
    }
}
