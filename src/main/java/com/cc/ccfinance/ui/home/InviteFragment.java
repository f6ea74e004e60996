/*
 * Shows a paged, pull-to-refresh list of invite records and lets the user share an invite link.
 * onCreateView inflates the layout, wires the list and button listeners, builds the adapter over
 * the records list and starts an InviteListTask for the current page. The page and pageSize fields
 * are shared state: InviteParamsFiller reads them when a request is built, InviteRefreshListener
 * moves page before each request, and the task rolls page back when a page fails or comes back
 * empty. The send button starts a ShareInfoTask, whose result goes to shareInvite and then to
 * InviteShareConfigurer.
 */
package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.InviteRecordBean;
import com.cc.ccfinance.entity.InviteRecordListBean;
import com.cc.ccfinance.entity.ShareInfoBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.PageTrackFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.EmptyViewUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ShareHelper;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteFragment extends PageTrackFragment {
    private View rootView;
    private PullToRefreshListView listView;

    private GenericAdapter<InviteRecordBean> adapter;
    private List<InviteRecordBean> records;
    /**
     * A 1-based page number sent as "pn". It changes before a request starts and is decremented
     * again when that page yields nothing, so the next pull-up asks for the same number again.
     */
    int page = 1;
    /**
     * The page size sent as "size" with every list request.
     */
    int pageSize = 10;
    private Button sendButton;

    /**
     * Set from getActivity() before initViews runs, because initViews and initAdapter both pass it
     * on.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_invite_fragment, null);
        context = getActivity();
        initViews();
        initAdapter();

        // The first load shows a cancellable loading dialog. Loads started by the refresh listener
        // pass false.
        InviteListTask task = new InviteListTask(context, true, true, R.string.string_loading_hard);
        task.execute();
        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.jl_listview);
        records = new ArrayList<>();
        sendButton = (Button) rootView.findViewById(R.id.send_btn);
        EmptyViewUtils.attachEmptyView(context, listView.getRefreshableView());

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new InviteRefreshListener(this));
        sendButton.setOnClickListener(new InviteShareClickListener(this));
    }

    private void initAdapter() {
        if (adapter == null) {
            // The adapter wraps the records list that initViews creates, so initViews must run
            // first. The null guard stops a second call from replacing an adapter that already
            // exists.
            adapter = new GenericAdapter<InviteRecordBean>(context, records, R.layout.item_invite_record_layout, new InviteRecordBinder(this));
            listView.setAdapter(adapter);
        }
    }


    class InviteListTask extends CommonAsyncTask<Void, Void, InviteRecordListBean> {
        /**
         * Exposes the enclosing fragment so InviteParamsFiller can read page and pageSize.
         */
        final InviteFragment fragment = InviteFragment.this;

        public InviteListTask(Context context, boolean showLoadingDialog,
                              boolean showCancel, int messageId) {
            super(context, showLoadingDialog, showCancel, messageId);
        }

        @Override
        public int extractErrcode(InviteRecordListBean result) {
            return result.getErrcode();
        }

        @Override
        protected InviteRecordListBean doInBackground(Void... params) {
            return requestInviteList(params);
        }

        /**
         * Runs off the main thread. It posts the signed form to apiBaseUrl plus "c1_get_Invite"
         * and parses the JSON reply. Any exception from the network or the parser yields null,
         * which updateInviteList treats as a failed page.
         */
        protected InviteRecordListBean requestInviteList(Void... arg0) {
            HashMap<String, String> formData = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_get_Invite",
                    new InviteParamsFiller(this));

            InviteRecordListBean result;
            try {
                String response = NetUtils
                        .postHttps(CCApp.apiBaseUrl + "c1_get_Invite",
                                formData, "utf-8");
                result = JsonUtils.parseJson(response, InviteRecordListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }


        @Override
        protected void onPostExecute(InviteRecordListBean result) {
            updateInviteList(result);
        }


        /**
         * Runs on the main thread. The base class's post-execute handling runs before the list is
         * changed.
         */
        protected void updateInviteList(InviteRecordListBean result) {
            super.onPostExecute(result);
            // The empty-view message and image are set on every result, before the items change.
            EmptyViewUtils.showEmptyMessageWithImage(context, listView.getRefreshableView(), "您未获得邀请奖励哦，快去邀请吧！", R.drawable.no_buy_record_bg);

            if (adapter == null) {
                initAdapter();
            }
            // Page 1 replaces the list when the request succeeds. Any later page appends to what
            // is already there.
            if (page == 1 && result != null && result.getErrcode() == 0) {
                adapter.getItems().clear();
            }

            // A null result or a nonzero errcode rolls page back by one and shows a toast;
            // existing items stay. For example, a pull-up from page 2 to 3 that fails leaves page
            // at 2. A total of "0" or an empty total adds nothing and does not roll page back.
            if (result == null || result.getErrcode() != 0) {
                page--;
                ToastUtil.showRes(context, R.string.string_no_data);
            } else if ("0".equals(result.getTotal()) || TextUtils.isEmpty(result.getTotal())) {
                // no records to add
            } else {
                // records is repointed to the response list and its items are copied into the
                // adapter. An empty list that arrives with a nonzero total also rolls page back.
                records = result.getList();
                if (records.size() > 0) {
                    adapter.getItems().addAll(records);
                } else {
                    page--;
                }
            }

            if (adapter != null && adapter.getItems().size() <= 0) {
            }

            // Both calls run on every outcome, so the pull-to-refresh indicator is released even
            // when a request fails.
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
    }

    class ShareInfoTask extends CommonAsyncTask<Void, Void, ShareInfoBean> {
        public ShareInfoTask(Context context, boolean showLoadingDialog,
                             boolean showCancel, int messageId) {
            super(context, showLoadingDialog, showCancel, messageId);
        }


        @Override
        public int extractErrcode(ShareInfoBean result) {
            return result.getErrcode();
        }

        @Override
        protected ShareInfoBean doInBackground(Void... params) {
            return requestShareInfo(params);
        }

        /**
         * Sends only the fixed fields from ShareInfoParamsFiller to "c1_get_shareInfomation". A
         * failure logs a message and returns null.
         */
        protected ShareInfoBean requestShareInfo(Void... arg0) {
            HashMap<String, String> formData = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_get_shareInfomation",
                    new ShareInfoParamsFiller(this));

            ShareInfoBean result;
            try {
                String response = NetUtils
                        .postHttps(CCApp.apiBaseUrl + "c1_get_shareInfomation",
                                formData, "utf-8");
                result = JsonUtils.parseJson(response, ShareInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
                result = null;
            }
            return result;
        }


        @Override
        protected void onPostExecute(ShareInfoBean result) {
            applyShareInfo(result);
        }

        /**
         * Sharing goes ahead even when the request fails. A null result or missing data falls back
         * to the app name and a string resource for the title and text. Both branches use
         * UserInfo.invite_link as the link.
         */
        protected void applyShareInfo(ShareInfoBean result) {
            super.onPostExecute(result);

            if (result != null && result.getData()!=null) {
                String title = result.getData().getTitle();
                String  shareContent = result.getData().getContent();
                String url = UserInfo.invite_link;
                shareInvite(title, shareContent, url);
            } else {
                String title = getResources().getString(R.string.app_name);
                String shareContent = getResources().getString(R.string.share_content_invite);
                String url = UserInfo.invite_link;
                shareInvite(title, shareContent, url);
            }
        }
    }



    /**
     * Holds one row's text views. InviteRecordBinder stores it as the row's tag, so a recycled row
     * skips the findViewById lookups.
     */
    class InviteRecordViewHolder{
        TextView phoneText;
        TextView rewardText;
        TextView rewardTimeText;
        TextView registerTimeText;
        TextView stateText;
    }

    /**
     * Hands an InviteShareConfigurer to the ShareHelper singleton before calling openShare3. The
     * configurer fills in the platform content when the helper reports the social service is
     * ready.
     */
    private void shareInvite(String title, String content, final String url) {
        ShareHelper shareHelper = ShareHelper.getInstance(context);
        shareHelper.share(new InviteShareConfigurer(this,content,url,title));
        shareHelper.openShare3();
    }



}
