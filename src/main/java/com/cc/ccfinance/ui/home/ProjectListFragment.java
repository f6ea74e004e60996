/*
 * Shows a paged, pull-to-refresh list of projects filtered by a key, and refreshes extra figures
 * for some of them. ProjectListTask fetches a page using the page, pageSize and key fields, which
 * ProjectListParamsFiller reads, and then replaces or appends the adapter items. For each new item
 * in state 10 it records the item's list position under its id and starts a DebtRefreshTask. Each
 * DebtRefreshTask posts one debt id and writes the returned inbox values into the item at the
 * recorded position. Page 1 clears both the items and the position map, so recorded positions
 * match the rebuilt list.
 */
package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.ProjectListBean;
import com.cc.ccfinance.entity.RefreshPriceBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.PageTrackFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.widget.RecommendListView;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProjectListFragment extends PageTrackFragment {
    private View rootView;
    private PullToRefreshListView listView;

    /**
     * Package-visible so ProjectItemClickListener can read the items. It stays null until the
     * first list result arrives.
     */
    BindableListAdapter<ProjectDetailBean> adapter;
    /**
     * A 1-based page sent as "pn". refresh sets it to 1, a pull-up increments it, and a failed or
     * empty page decrements it again.
     */
    int page = 1;
    int pageSize = 10;

    /**
     * Stays "" unless a bundle with "key" was passed to setArguments. It is sent as the list
     * request's "key".
     */
    String key= "";

    /**
     * May be set by newInstance before the fragment is attached. Otherwise initAdapter fills it
     * from getActivity().
     */
    Context context;

    /**
     * Maps a debt id to its index in the adapter items, so a DebtRefreshTask result can find its
     * row.
     */
    private HashMap<String,Integer> positionByDebtId = new HashMap();
    /**
     * Static, so every instance shares it. Each onCreateView replaces it with a new fixed pool of
     * five threads.
     */
    private static ExecutorService executor;
    /**
     * Checked by DebtRefreshTask both before it sends a request and before it applies a result. It
     * is set to true whenever a page with items arrives.
     */
    private boolean active=true;

    /**
     * The key goes through setArguments, which copies it into the key field straight away.
     */
    public static ProjectListFragment newInstance(Context context, String key){
        ProjectListFragment projectListFragment = new ProjectListFragment();
        // Set here. initAdapter falls back to getActivity() only while this is still null.
        projectListFragment.context = context;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        projectListFragment.setArguments(bundle);
        return projectListFragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The key is copied as soon as the bundle is set, so it is ready before onCreateView sends
        // the first request.
        key = bundle.getString("key", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        executor = Executors.newFixedThreadPool(5);
        rootView = inflater.inflate(R.layout.layout_listview_divider_0, null);
        initViews();
        // The first load shows the loading dialog. A pull-down calls refresh(false) instead.
        refresh(true);
        return rootView;
    }


    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.jl_listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new ProjectItemClickListener(this));
        listView.setOnRefreshListener(new ProjectRefreshListener(this));

    }

    /**
     * The adapter is taken from a RecommendListView built over an empty list. setAdapter runs on
     * every call, even when the adapter already exists.
     */
    private void initAdapter() {
        if (adapter == null) {
            if(context == null){
                context = getActivity();
            }
            adapter = (new RecommendListView(context, new ArrayList<ProjectDetailBean>())).getListAdapter();
        }
        listView.setAdapter(adapter);
    }

    class ProjectListTask extends CommonAsyncTask<Void, Void, ProjectListBean> {
        /**
         * Exposes the fragment so ProjectListParamsFiller can read page, pageSize and key.
         */
        final ProjectListFragment fragment = ProjectListFragment.this;

        public ProjectListTask(Context context, boolean showLoadingDialog,
                               boolean showCancel, int messageId) {
            super(context, showLoadingDialog, showCancel, messageId);
        }

        @Override
        public int extractErrcode(ProjectListBean result) {
            return result.getErrcode();
        }

        @Override
        protected ProjectListBean doInBackground(Void... params) {
            return requestProjects(params);
        }

        /**
         * Runs off the main thread and posts the signed form to "c1_get_debts". Any exception from
         * the network or the parser yields null.
         */
        protected ProjectListBean requestProjects(Void... arg0) {
            HashMap<String, String> formData = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_get_debts",
                    new ProjectListParamsFiller(this));

            ProjectListBean result;
            try {
                String response = NetUtils
                        .postHttps(CCApp.apiBaseUrl + "c1_get_debts",
                                formData, "utf-8");
                result = JsonUtils.parseJson(response, ProjectListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }


        @Override
        protected void onPostExecute(ProjectListBean result) {
            applyProjects(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void applyProjects(ProjectListBean result) {
            // The base class's post-execute handling runs before the list is changed.
            super.onPostExecute(result);

            // The adapter is created here, when the first result arrives, because initViews does
            // not set one.
            if (adapter == null) {
                initAdapter();
            }
            // On failure, page is rolled back and the existing items are kept. For example,
            // refresh sets page to 1 and a failure leaves it at 0, so the next pull-up requests
            // page 1 again.
            if (result == null || result.getErrcode() != 0) {
                page--;
            } else {
                // Page 1 clears both the items and the position map before adding, so a pull-down
                // replaces the list and drops old positions.
                if (page == 1) {
                    adapter.getItems().clear();
                    positionByDebtId.clear();
                }
                List<ProjectDetailBean> projectDetails = result.getList();
                if (projectDetails != null && projectDetails.size() > 0) {
                    adapter.getItems().addAll(projectDetails);

                    active=true;
                    // items in state 10 get their figures refreshed separately, keyed by their list position
                    for(int i =0;i<projectDetails.size();i++){
                        // NumberUtils.parseInt turns the state string into an int for the
                        // comparison with 10.
                        int buyState = NumberUtils.parseInt(projectDetails.get(i).getState());
                        if(buyState == 10){
                            // The index is computed after addAll as the new total minus the batch
                            // size plus i. For example, with 10 items already shown and a batch of
                            // 10 added, the total is 20 and the item at i = 3 maps to 20 - 10 + 3
                            // = 13.
                            positionByDebtId.put(projectDetails.get(i).getId(), adapter.getItems().size() - projectDetails.size() + i);
                            // One refresh task is started per state-10 item, without a loading
                            // dialog.
                            DebtRefreshTask task = new DebtRefreshTask(context, false, true, R.string.string_loading_hard);
                            task.execute(projectDetails.get(i).getId());
                        }
                    }

                } else {
                    // An empty page rolls page back, so the next pull-up asks for the same page
                    // number again.
                    page--;
                }
            }

            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
    }
    /**
     * True before the first result has created the adapter, and also when the adapter holds no
     * items.
     */
    public boolean isEmpty(){
        return adapter == null || adapter.getItems().size() == 0;
    }

    /**
     * Resets page to 1 so the result replaces the list rather than being appended.
     */
    public void refresh(boolean showLoading){
        page=1;
        ProjectListTask task = new ProjectListTask(context, showLoading, true, R.string.string_loading_hard);
        task.execute();
    }

    class DebtRefreshTask extends CommonAsyncTask<String, Void, RefreshPriceBean> {
        public DebtRefreshTask(Context context, boolean showLoadingDialog,
                               boolean showCancel, int messageId) {
            super(context, showLoadingDialog, showCancel, messageId);
        }

        @Override
        public int extractErrcode(RefreshPriceBean result) {
            return result.getErrcode();
        }

        @Override
        protected RefreshPriceBean doInBackground(String... params) {
            return requestRefresh(params);
        }

        /**
         * Returns null without sending any request when active is false.
         */
        protected RefreshPriceBean requestRefresh(String... debtId) {
            if(!active){
                return null;
            }
            HashMap<String, String> formData = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_refreash_debt",
                    new DebtIdParamsFiller(this, debtId));

            RefreshPriceBean result;
            try {
                String response = NetUtils
                        .postHttps(CCApp.apiBaseUrl + "c1_refreash_debt",
                                formData, "utf-8");
                result = JsonUtils.parseJson(response, RefreshPriceBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
                result = null;
            }
            return result;
        }


        @Override
        protected void onPostExecute(RefreshPriceBean result) {
            applyRefresh(result);
        }

        protected void applyRefresh(RefreshPriceBean result) {
            super.onPostExecute(result);

            // A null result, or active being false, leaves the list untouched.
            if(result == null || !active){
                return;
            }
            try {
                // The row is found through the debt id in the response. An id that is missing from
                // the map unboxes null and throws, and the catch below only prints it. An index
                // that is out of range is handled the same way.
                int position = positionByDebtId.get(result.getDebtid());

                ProjectDetailBean shareProjectDetailBean = adapter.getItems().get(position);
                shareProjectDetailBean.setInbox(result.getInbox());
                shareProjectDetailBean.setInboxtmp(result.getInboxtmp());
                // Writes the same object back after its two inbox fields are updated, then redraws
                // the list.
                adapter.getItems().set(position, shareProjectDetailBean);
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                String error = e.toString();
                System.out.println(error);
            }
        }
    }
}
