/*
 * Paged list of withdrawal records with pull-to-refresh at both ends. DepositHistoryTask posts to
 * c1_get_withdraws, and the activity shares pageNo and isLoading with it and with
 * DepositHistoryRefreshListener. The adapter is created lazily when the first response arrives. A
 * page-1 success replaces the list, while later pages append to it. When a page fails or comes
 * back empty, pageNo is stepped back so the next load asks for the same number again.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.DepositHistoryBean;
import com.cc.ccfinance.entity.DepositHistoryListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.EmptyViewUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 提现记录的列表
 */

public class WithdrawDepositHistoryActivity extends InitHeaderActivity {
    private PullToRefreshListView listView;
    private List<DepositHistoryBean> depositList;
    private GenericAdapter<DepositHistoryBean> adapter;
    /**
     * Page numbers are 1-based; page 1 means a full refresh.
     */
    int pageNo = 1;
    /**
     * Set in onPreExecute and cleared when the result is handled.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_detalis_items);
        initWhiteHeader("提现记录");
        initListView();
        //提现
        new DepositHistoryTask(this, true, true, R.string.string_loading_hard).execute();
    }

    private void initListView() {
        depositList = new ArrayList<DepositHistoryBean>();
        listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
        // The empty view is attached up front but shown only when the first load returns no data.
        EmptyViewUtils.attachEmptyView(this, listView.getRefreshableView());
        // BOTH enables both pull-down and pull-up gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new DepositHistoryRefreshListener(this));
    }

    public void initAdapter() {
        // Guarded so that repeated calls keep a single adapter bound to the list.
        if (adapter == null) {
            adapter = new GenericAdapter<DepositHistoryBean>(this, depositList,
                    R.layout.layout_record_wr_item, new DepositHistoryItemRenderer(this));
            listView.setAdapter(adapter);

        }
    }

    /**
     * 格式化时间
     */
    private String formatDate(String time) {
        // The string is read as epoch milliseconds through parseLongSafe and formatted as
        // year-month-day with a trailing space. A null or empty input returns "".
        if (time != null && time.length() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
            String date = format.format(new Date(NumberUtils.parseLongSafe(time)));
            return date;
        } else {
            return "";
        }
    }

    /**
     * 提现记录
     */
    class DepositHistoryTask extends CommonAsyncTask<Void, Void, DepositHistoryListBean> {

        final WithdrawDepositHistoryActivity activity = WithdrawDepositHistoryActivity.this;

        public DepositHistoryTask(Context context, boolean isShowDialog,
                                  boolean isCancelAble, int resid) {
            super(context, isShowDialog, isCancelAble, resid);
        }

        @Override
        public int extractErrcode(DepositHistoryListBean result) {
            return result.getErrcode();
        }

        @Override
        protected DepositHistoryListBean doInBackground(Void... params) {
            return requestDepositHistory(params);
        }

        @Override
        protected void onPostExecute(DepositHistoryListBean result) {
            handleHistoryResult(result);
        }

        protected void handleHistoryResult(DepositHistoryListBean result) {
            super.onPostExecute(result);
            isLoading = false;
            // The adapter is built on the first result, whether that result succeeded or failed,
            // so the calls below always have it.
            if (adapter == null) {
                initAdapter();
            }
            // Old rows are cleared only on a successful page-1 load, so a failed refresh keeps
            // what is already shown.
            if (pageNo == 1 && result != null && result.getErrcode() == 0) {
                adapter.getItems().clear();
            }
            if (result != null && result.getErrcode() == 0) {
                // A total of "0" means the server has no records. The empty view appears only if
                // nothing is listed yet.
                if (!"0".equals(result.getTotal())) {
                    // The page's rows are appended after the existing items.
                    depositList = result.getList();
                    adapter.getItems().addAll(depositList);
                } else {
                    if (adapter.isEmpty()) {// 第一次加载无数据的时候显示空白
                        EmptyViewUtils.showEmptyDefault(listView
                                .getRefreshableView());
                    }
                }
                // An empty page steps back the page number; for example, an empty page 3 sets
                // pageNo to 2, so the next pull-up requests 3 again.
                if (result.getList().size() == 0) {
                    pageNo--;
                }
            } else {
                // A null result or non-zero code also steps back the page number and shows the
                // no-data message.
                pageNo--;
                ToastUtil.showRes(WithdrawDepositHistoryActivity.this,
                        R.string.string_no_data);
            }
            // Runs in every branch, so the pull indicator always stops.
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @SuppressWarnings("static-access")
        protected DepositHistoryListBean requestDepositHistory(Void... params) {
            DepositHistoryListBean resp = null;
            // The parameters are signed for c1_get_withdraws and filled by a filler that receives
            // this task.
            HashMap paramMap = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_get_withdraws",
                    new DepositHistoryParamsFiller(this));
            String json;
            try {
                json = NetUtils.postHttps(CCApp.apiBaseUrl
                        + "c1_get_withdraws", paramMap, "utf-8");
                // Prints the raw response to standard output.
                System.out.println("  _jsonData= "
                        + json);
                resp = (DepositHistoryListBean) JsonUtils.parseJson(json,
                        DepositHistoryListBean.class);
            } catch (Exception e) {
                // Any network or parse exception leaves resp null, which handleHistoryResult
                // treats as a failure.
                e.printStackTrace();
            }
            return resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks the load as in progress before the background request starts.
            isLoading = true;
        }

    }

    /**
     * item
     */
    class DepositHistoryViewHolder {
        /**
         * Holds the date, amount and status views of one row.
         */
        TextView dateText, amountText, statusText;
    }

}
