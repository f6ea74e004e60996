/*
 * Shows a pull-to-refresh list of activities, loaded page by page from the c8_getActivityList API.
 * onCreate sets the header and calls initViews, which wires the list listeners, builds the
 * BindableListAdapter once through initAdapter and starts the first ActivityListTask. Each task
 * posts signed parameters over HTTPS, parses an ActivityListBean and passes it to handleResult on
 * the main thread. handleResult clears the rows on a successful page 1, appends the rows of later
 * pages, and steps page back when a load fails or comes back empty.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ActivityBean;
import com.cc.ccfinance.entity.ActivityListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WonderfulActivity extends InitHeaderActivity {


    private PullToRefreshListView listView;
    BindableListAdapter<ActivityBean> adapter;
    private List<ActivityBean> items;
    /**
     * page is the 1-based page last requested, and handleResult moves it back by one when that
     * page fails or is empty; pageSize holds 5.
     */
    int page = 1;
    int pageSize = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_head_with_listview);
        initWhiteHeader("精彩活动");
        initViews();
    }

    private void initViews() {
        items=new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.jl_listview);//UI-下拉刷新组件
        listView.setMode(PullToRefreshBase.Mode.BOTH);//下拉刷新&上拉加载
        // initAdapter, which is called next, sets ActivityItemClickListener through this same
        // setter.
        listView.setOnItemClickListener(new WonderfulItemClickListener(this));
        listView.setOnRefreshListener(new WonderfulRefreshListener(this));
        initAdapter();
        // The first load starts while page is still 1, so a successful result replaces whatever
        // the adapter holds.
        new ActivityListTask(this,true, true, R.string.string_loading_hard).execute();
    }

    private void initAdapter() {
        // The null check makes adapter creation happen at most once; handleResult calls this
        // method again only if adapter is still null.
        if (adapter == null) {
            adapter = new BindableListAdapter<>(this, items,R.layout.activity_item_layout, new ActivityItemRenderer(this));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ActivityItemClickListener(this));
        }

    }

    /**
     * Loads one page of activities. doInBackground and onPostExecute only delegate, to fetchList
     * for the network call and to handleResult for the list update.
     */
    class ActivityListTask extends CommonAsyncTask<Void, Void, ActivityListBean> {

        final WonderfulActivity activity = WonderfulActivity.this;

        @Override
        public int extractErrcode(ActivityListBean result) {
            // result must be non-null here, since getErrcode is called on it directly.
            return result.getErrcode();
        }

        public ActivityListTask(Context context, boolean enable, boolean cancelable, int messageResId) {
            super(context, enable,cancelable, messageResId);
        }

        @Override
        protected ActivityListBean doInBackground(Void... p) {
            return fetchList(p);
        }

        protected ActivityListBean fetchList(Void... p) {
            // The parameters are signed for the c8_getActivityList method, with
            // ActivityListParamsFiller supplying their values.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c8_getActivityList", new ActivityListParamsFiller(this));
            ActivityListBean response = null;
            try {
                String resultJson = NetUtils.postHttps(CCApp.apiBaseUrl + "c8_getActivityList", params, "utf-8");
                response = JsonUtils.parseJson(resultJson, ActivityListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return response;
        }

        @Override
        protected void onPostExecute(ActivityListBean result) {
            handleResult(result);
        }

        protected void handleResult(ActivityListBean result) {
            // Calls CommonAsyncTask's onPostExecute directly, because this class's own override
            // only routes here.
            super.onPostExecute(result);
            if (adapter == null) {
                initAdapter();
            }
            // Page 1 replaces the contents when the request succeeds; a failed refresh keeps them.
            if (page == 1 && result != null && result.getErrcode() == 0) {
                adapter.getItems().clear();
            }
            if (result == null || result.getErrcode() != 0) {
                // A failed page after the first is rolled back; for example, a failure while
                // loading page 3 leaves page at 2.
                if (1 != page) {
                    page--;
                }
            } else {
                // A total of "0" or an empty total means there are no records, so nothing is added
                // and page stays as it is.
                if ("0".equals(result.getTotal()) || TextUtils.isEmpty(result.getTotal())) {
                    // no records
                } else {
                    // items is reassigned to the latest page's list, while the rows themselves are
                    // added to adapter.getItems().
                    items = result.getList();
                    if (items != null && items.size() > 0) {
                        adapter.getItems().addAll(items);
                    } else {
                       // A nonzero total with an empty list is treated like running past the end,
                       // so page steps back by one.
                       page--;
                    }
                }
            }
            // Both calls run on every outcome, so the list redraws and the pull-to-refresh
            // indicator stops even after a failure.
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
    }

    class ItemHolder {
        ImageView leftIcon, rightIcon;
        TextView titleText, descText, amountText;
    }
}
