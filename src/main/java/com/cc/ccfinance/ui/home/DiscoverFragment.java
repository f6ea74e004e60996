/*
 * Builds the Discover tab: it binds the menu rows, loads server icons into four menu slots, and
 * checks for new activities and help sections to drive two tip dots and the shared tab badge in
 * MainActivity. On tracked refreshes after the first, refresh reads the stored read timestamps and
 * starts ActivityCheckTask and SysHelpCheckTask. The system help check hands over to
 * ProductHelpCheckTask only when it finds nothing new. activityLoaded and productLoaded record
 * which checks ended with nothing new, and updateMainBadge acts only once both are true. Clicks
 * open other screens, or start tasks whose results drive sharing and the credit page.
 */
package com.cc.ccfinance.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.callback.ProgressCallback;
import com.cc.ccfinance.constants.MainPage;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.entity.ActivityBean;
import com.cc.ccfinance.entity.ActivityListBean;
import com.cc.ccfinance.entity.DuibaResultBean;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.entity.HelpCommonListBean;
import com.cc.ccfinance.entity.MenuIconBean;
import com.cc.ccfinance.entity.MenuIconListBean;
import com.cc.ccfinance.entity.ShareInfoBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.CreditActivity;
import com.cc.ccfinance.ui.account.InvestmentActivity;
import com.cc.ccfinance.ui.account.ToolActivity;
import com.cc.ccfinance.ui.account.WonderfulActivity;
import com.cc.ccfinance.ui.account.input.AdviseActivity;
import com.cc.ccfinance.ui.base.PageTrackFragment;
import com.cc.ccfinance.ui.more.AboutUsActivity;
import com.cc.ccfinance.ui.more.InviteActivity;
import com.cc.ccfinance.ui.more.NewActActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.PushUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ShareHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity must implement ProgressCallback, which onAttach checks; its getCode decides
 * whether onResume refreshes.
 */
public class DiscoverFragment extends PageTrackFragment implements View.OnClickListener {

    public static final String MAIN_HELP_URL = MainPage.Main_Help.getPath();
    /**
     * When true, the next resume with this tab selected opens InviteActivity if the user is logged
     * in, then resets to false.
     */
    private boolean needInviteOnResume = false;
    Context context;
    private TextView versionText;
    /**
     * Server icons for the menu slots, replaced by MenuIconTask; findMenuIcon treats a null list
     * as empty.
     */
    private List<MenuIconBean> menuIcons;
    /**
     * Slot-indexed views: index i pairs with menuDefaultIcons[i] and with the server icon whose ID
     * parses to i.
     */
    private ImageView[] menuImageViews;
    private int[] menuDefaultIcons;
    private ImageView fullamountImage;
    private ImageView rankImage;
    private ImageView integralImage;
    private ImageView activityImage;
    private ImageView activityTipImage;
    private ImageView productTipImage;
    private ImageView rightButton;
    private RelativeLayout fullamountLayout;
    private RelativeLayout rankLayout;
    private RelativeLayout integralLayout;
    private RelativeLayout activityLayout;
    private RelativeLayout topBgLayout;
    private LinearLayout productPreviewLayout;
    private LinearLayout helpLayout;
    private LinearLayout aboutLayout;
    private LinearLayout suggestLayout;
    private LinearLayout contactServiceLayout;
    private LinearLayout toolLayout;
    private TextView titleText;
    /**
     * Read from preferences on each tracked refresh after the first, with 0 when unset. The two
     * *ReadDate values are matched against the first server section; the two *SetReadDate values
     * are the lower bound for hasUnreadHelp's local query.
     */
    private Long sysReadDate;
    private Long productReadDate;
    private Long sysSetReadDate;
    private Long productSetReadDate;
    /**
     * API method name that DuibaAddrTask reads in the background; onClick assigns it before
     * starting the task.
     */
    private String duibaAddrApi;
    /**
     * Each becomes true when its check ends with nothing new; updateMainBadge needs both.
     */
    private boolean activityLoaded = false;
    private boolean productLoaded = false;
    /**
     * "0" after system help news and "1" after product help news; passed to NewActActivity as
     * mNewAcState when the preview row is clicked.
     */
    private String newActState;
    /**
     * Makes the first tracked refresh rely on MainActivity's static flags instead of starting both
     * checks.
     */
    private boolean firstResume = true;
    /**
     * The host activity, cast in onAttach; onResume asks it which tab is selected.
     */
    private ProgressCallback switcher;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; views are bound later by initViews, called from
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_main_more, null);
        context = getActivity();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast when the host does not implement ProgressCallback, because onResume calls
            // switcher on every resume.
            switcher = (ProgressCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Switcher");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // only refresh while this tab is the selected one
        if (switcher.getCode() == 2) {
            if (needInviteOnResume) {
                if (UserInfo.isLogined()) {
                    startActivity(new Intent(getActivity(), InviteActivity.class));
                }
                // Cleared whether or not the user is logged in, so each request to open the invite
                // is tried at most once.
                needInviteOnResume = false;
            }
            refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // pageTracked becomes true only after initViews, so earlier calls skip all view and task
        // work.
        if (pageTracked) {
            // Must be loaded before the help tasks start, because their onPostExecute unboxes
            // these values; an unset key yields 0.
            sysReadDate = (Long) SharePrefsUtil.get(context, "SysReadDate", 0l);
            productReadDate = (Long) SharePrefsUtil.get(context, "ProductReadDate", 0l);
            sysSetReadDate = (Long) SharePrefsUtil.get(context, "SysSetReadDate", 0l);
            productSetReadDate = (Long) SharePrefsUtil.get(context, "ProductSetReadDate", 0l);

            // First pass: the tips come from MainActivity's static flags, and only the help chain
            // runs, only when hasNewMessage is set. ActivityCheckTask is not started, so
            // activityLoaded stays false and updateMainBadge leaves the badge unchanged until a
            // later refresh.
            if (firstResume) {
                if (MainActivity.hasNewActivity)
                    activityTipImage.setVisibility(View.VISIBLE);
                if (MainActivity.hasNewMessage) {
                    productTipImage.setVisibility(View.VISIBLE);
                    newActState = "0";
                    new SysHelpCheckTask(context, false, true, R.string.string_loading_hard).execute();
                }
                firstResume = false;
            } else {
                // Later passes reset both flags, so updateMainBadge waits for the fresh results of
                // both checks before it touches the badge.
                activityLoaded = false;
                productLoaded = false;
                // Reset so an earlier product value does not carry over; the help chain sets it
                // again when it finds news.
                newActState = "0";
                new ActivityCheckTask(context, false, true, R.string.string_loading_hard).execute();
                new SysHelpCheckTask(context, false, true, R.string.string_loading_hard).execute();
            }
        }
    }

    /**
     * Adds a "params" argument only for non-null input; with null, no arguments Bundle is set.
     */
    public static Fragment newInstance(String params) {
        Fragment f = new DiscoverFragment();
        if (params != null) {
            Bundle args = new Bundle();
            args.putString("params", params);
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views exist only after this call, and refresh stays idle until pageTracked is set below.
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Set only after initViews, so refresh never reaches views that are not yet bound.
        pageTracked = true;
    }

    /**
     * Binds every view, registers this fragment as the click listener of the clickable rows, fills
     * the version label and starts MenuIconTask. Until that task returns, the slot images keep
     * their layout state.
     */
    private void initViews() {
        // CCApp.db is shared and created once here if absent. hasUnreadHelp queries it,
        // so it must exist before the help checks run.
        if (CCApp.db == null) {
            // Opened with CCApp.databaseName and stored in the static field, so other users of
            // CCApp.db get this same instance.
            CCApp.db = DbUtils.create(context, CCApp.databaseName);
        }
        menuIcons = new ArrayList<MenuIconBean>();
        rightButton = (ImageView) rootView.findViewById(R.id.right_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.share_img);
        topBgLayout = (RelativeLayout) rootView.findViewById(R.id.top_bg);
        topBgLayout.setBackgroundResource(R.drawable.top_white);
        titleText = (TextView) rootView.findViewById(R.id.appTitle_txt);
        titleText.setText("发现");
        titleText.setTextColor(getActivity().getResources().getColor(R.color.text_black));
        versionText = (TextView) rootView.findViewById(R.id.version_txt);
        activityTipImage = (ImageView) rootView.findViewById(R.id.activity_tip_imageview);
        productTipImage = (ImageView) rootView.findViewById(R.id.product_tip_imageview);
        productPreviewLayout = (LinearLayout) rootView.findViewById(R.id.product_preview_linearlayout);
        contactServiceLayout = (LinearLayout) rootView.findViewById(R.id.contact_service_linearlayout);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.about_linearlayout);
        helpLayout = (LinearLayout) rootView.findViewById(R.id.help_linearlayout);
        suggestLayout = (LinearLayout) rootView.findViewById(R.id.suggest_linearlayout);
        toolLayout = (LinearLayout) rootView.findViewById(R.id.tool_linearlayout);
        fullamountLayout = (RelativeLayout) rootView.findViewById(R.id.fullamount_layout);
        rankLayout = (RelativeLayout) rootView.findViewById(R.id.rank_layout);
        integralLayout = (RelativeLayout) rootView.findViewById(R.id.integral_layout);
        activityLayout = (RelativeLayout) rootView.findViewById(R.id.activity_layout);

        fullamountImage = (ImageView) rootView.findViewById(R.id.fullamount_img);
        rankImage = (ImageView) rootView.findViewById(R.id.rank_img);
        integralImage = (ImageView) rootView.findViewById(R.id.integral_img);
        activityImage = (ImageView) rootView.findViewById(R.id.activity_img);
        // This order fixes slot indices 0 to 3: full amount, rank, integral, activity.
        // menuDefaultIcons must list its drawables in the same order.
        menuImageViews = new ImageView[]{fullamountImage, rankImage, integralImage, activityImage};
        menuDefaultIcons = new int[]{R.drawable.fullamount_img, R.drawable.rank_img, R.drawable.integral_img, R.drawable.activity_img};
        rightButton.setOnClickListener(this);
        productPreviewLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        contactServiceLayout.setOnClickListener(this);
        toolLayout.setOnClickListener(this);
        fullamountLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);

        // An empty version name gives an empty label instead of a bare "v".
        if (TextUtils.isEmpty(PushUtils.getVersionName(CCApp.getAppContext()))) {
            versionText.setText("");
        } else {
            versionText.setText("v" + PushUtils.getVersionName(CCApp.getAppContext()));
        }
        new MenuIconTask(context, false, true, R.string.string_loading_hard).execute();
    }

    /**
     * Matches the clicked view by identity against the bound fields; a view not listed here does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == productPreviewLayout) {
            // newActState holds the last value set by the help checks, "0" unless the product
            // check found news.
            startActivity(new Intent(getActivity(), NewActActivity.class).putExtra("mNewAcState", newActState));
        } else if (v == aboutLayout) {
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        } else if (v == helpLayout) {
            BrowserLauncher.openBrowser(getActivity(), WebUrls.helpHelp, "帮助中心" , false);
        } else if (v == rightButton) {
            // Sharing opens only after ShareInfoTask returns, with server texts or the bundled
            // ones.
            new ShareInfoTask(context, true, true, R.string.string_loading_hard).execute();
        } else if (v == suggestLayout) {
            startActivity(new Intent(getActivity(), AdviseActivity.class));
        } else if (v == fullamountLayout) {
            startActivity(new Intent(context, InvestmentActivity.class).putExtra("mode", "fullamount"));
        } else if (v == rankLayout) {
            startActivity(new Intent(context, InvestmentActivity.class).putExtra("mode", "rank"));
        } else if (v == integralLayout) {
            // DuibaAddrTask sends the session id, so logged-out users go to startLoginActivity
            // instead.
            if (!UserInfo.isLogined()) {
                startLoginActivity();
            } else {
                // Must be assigned before the task starts, because DuibaAddrTask reads this field
                // in doInBackground.
                duibaAddrApi = "c2_api_get_duiba_addr";
                new DuibaAddrTask(context, true, true, R.string.string_loading_hard).execute();
            }
        } else if (v == activityLayout) {
            startActivity(new Intent(context, WonderfulActivity.class));
        } else if (v == contactServiceLayout) {
            // ACTION_CALL places the call directly instead of opening the dialer; on Android it
            // requires the CALL_PHONE permission.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
        } else if (v == toolLayout) {
            startActivity(new Intent(context, ToolActivity.class));
        }
    }

    /**
     * For each slot, loads the matching server icon's image1 with the slot's default drawable as
     * both placeholder and error image, or shows the default alone. Example: a single bean with ID
     * "2" puts a remote image in integralImage and the defaults in the other three slots.
     */
    private void refreshMenuIcons() {
        for (int i = 0; i < menuImageViews.length; i++) {
            MenuIconBean bean = findMenuIcon(i);
            if (bean != null) {
                ImageUtils.loadImageWithPlaceholder(context, menuImageViews[i], bean.getImage1(), menuDefaultIcons[i], menuDefaultIcons[i]);
            } else {
                menuImageViews[i].setImageResource(menuDefaultIcons[i]);
            }
        }
    }

    // the icon's ID holds the index of the menu slot it belongs to
    private MenuIconBean findMenuIcon(int index) {
        // A null list finds nothing, beans with an empty ID are skipped, and with several beans
        // for one index the first in list order wins.
        if (menuIcons != null) {
            for (MenuIconBean bean : menuIcons) {
                String id = bean.getID();
                if (!TextUtils.isEmpty(id) && index == NumberUtils.toInt(id)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * A null address does nothing. Otherwise this opens CreditActivity with white navigation and
     * black title colors, then puts a DiscoverWebShareCallback for this fragment into the static
     * CreditActivity.shareBridge, replacing any earlier one.
     */
    private void openCreditPage(String url) {
        if (url != null) {
            Intent intent = new Intent();
            intent.setClass(context, CreditActivity.class);
            intent.putExtra("navColor", "#ffffff");
            intent.putExtra("titleColor", "#000000");
            intent.putExtra("url", url);
            startActivity(intent);
            CreditActivity.shareBridge = new DiscoverWebShareCallback(this);
        }
    }

    /**
     * The texts are captured as finals and handed over only when ShareHelper calls onLoadContent;
     * openShare3 is called after the listener is registered.
     */
    private void shareContent(final String title, final String content, final String link) {
        ShareHelper helper = ShareHelper.getInstance(getActivity());
        helper.share(new ShareHelper.ShareListener() {
            @Override
            public Map<String, String> onLoadContent() {
                Map<String, String> map = new HashMap<String, String>();
                map.put(ShareHelper.CONTENT, content);
                map.put(ShareHelper.LINK_URL, link);
                map.put(ShareHelper.TITLE, title);
                return map;
            }
        });
        helper.openShare3();
    }

    // true if a stored help entry of this type newer than the timestamp is still unread
    private boolean hasUnreadHelp(String type, Long timestamp) {

        // A matching row counts as unread when its state is null. Example: timestamp 100 with rows
        // (type "0", 90, null) and (type "0", 150, null) returns true through the second row; if
        // that row had a non-null state, the result is false.
        try {
            List<HelpCommonBean> beanList = CCApp.db.findAll(
                    Selector.from(HelpCommonBean.class)
                            .where("type", "=", type)
                            .and("timestamp", ">", timestamp));
            if (beanList != null && beanList.size() > 0) {
                for (HelpCommonBean bean : beanList) {
                    if (bean.state == null) {
                        return true;
                    }
                }
            }
            return false;
        } catch (DbException ex) {
            // A database error counts as nothing unread, so the caller moves on or hides the tip.
            ex.printStackTrace();
            return false;
        }
    }

    // once both checks are done, show the tab badge if either tip is visible
    private void updateMainBadge() {
        // While either check is still pending or ended with news, this returns without touching
        // the badge; the news paths set the badge directly.
        if (productLoaded && activityLoaded) {
            if (activityTipImage.getVisibility() == View.VISIBLE || productTipImage.getVisibility() == View.VISIBLE) {
                MainActivity.tipImageView2.setVisibility(View.VISIBLE);
            } else {
                MainActivity.tipImageView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks system help sections (code pub-website). When it finds news it shows the product tip
     * and the badge. Otherwise it hands over to ProductHelpCheckTask, so the two checks run in
     * sequence.
     */
    class SysHelpCheckTask extends CommonAsyncTask<Void, Void, HelpCommonListBean> {

        /**
         * The constructor arguments go unchanged to CommonAsyncTask, as in every task of this
         * class.
         */
        public SysHelpCheckTask(Context context, boolean showDeterminateDialog, boolean cancelDialogOnBackPress, int promptResourceId) {
            super(context, showDeterminateDialog, cancelDialogOnBackPress, promptResourceId);
        }

        /**
         * Lets CommonAsyncTask read the error code from the response bean; each task here does the
         * same.
         */
        @Override
        public int extractErrcode(HelpCommonListBean bean) {
            return bean.getErrcode();
        }

        @Override
        protected HelpCommonListBean doInBackground(Void... arg0) {
            String apiMethod = "c1_get_sections";
            // Both help checks call the same c1_get_sections method and differ only in the filler
            // passed here.
            HashMap<String, String> params = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, apiMethod,
                    new SysHelpParamsFiller(this));
            ApiParams.buildUrl(params);
            HelpCommonListBean result;
            try {
                // Any network or parse exception yields null, which onPostExecute treats like an
                // empty answer and passes on to ProductHelpCheckTask.
                result = (HelpCommonListBean) JsonUtils.fromJson(NetUtils.postHttps(CCApp.apiBaseUrl
                        + apiMethod, params, "utf-8"), HelpCommonListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(HelpCommonListBean result) {
            super.onPostExecute(result);
            // Needs success and a total other than "0"; every other outcome chains to the product
            // check.
            if (result != null && result.getErrcode() == 0 && !"0".equals(result.getTotal())) {
                if ((result.getList() != null) && (result.getList().size() > 0)) {
                    // When the first section's timestamp equals sysReadDate, the local database
                    // decides through hasUnreadHelp; any other timestamp counts as news. Example:
                    // sysReadDate 500 with first timestamp 500 checks type "0" rows after
                    // sysSetReadDate, while 600 shows the tip directly.
                    if (result.getList().get(0).getTimestamp().longValue() == sysReadDate.longValue()) {
                        if (hasUnreadHelp("0", sysSetReadDate)) {
                            // News ends the chain here: the tip and tab badge are shown directly
                            // and ProductHelpCheckTask is not started, so productLoaded stays
                            // false.
                            productTipImage.setVisibility(View.VISIBLE);
                            newActState = "0";
                            MainActivity.tipImageView2.setVisibility(View.VISIBLE);
                        } else {
                            new ProductHelpCheckTask(DiscoverFragment.this.context, false, true,
                                    R.string.string_loading_hard).execute();
                        }
                    } else {
                        productTipImage.setVisibility(View.VISIBLE);
                        newActState = "0";
                        MainActivity.tipImageView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    new ProductHelpCheckTask(DiscoverFragment.this.context, false, true,
                            R.string.string_loading_hard).execute();
                }
            } else {
                new ProductHelpCheckTask(DiscoverFragment.this.context, false, true,
                        R.string.string_loading_hard).execute();
            }
        }
    }

    /**
     * Checks product help sections (code pub-prod), last in the chain. productLoaded is set only
     * when no news is found.
     */
    class ProductHelpCheckTask extends CommonAsyncTask<Void, Void, HelpCommonListBean> {

        public ProductHelpCheckTask(Context context,
                                    boolean showDeterminateDialog, boolean cancelDialogOnBackPress,
                                    int promptResourceId) {
            super(context, showDeterminateDialog, cancelDialogOnBackPress,
                    promptResourceId);
        }

        @Override
        public int extractErrcode(HelpCommonListBean bean) {
            return bean.getErrcode();
        }

        @Override
        protected HelpCommonListBean doInBackground(Void... arg0) {
            String apiMethod = "c1_get_sections";
            HashMap<String, String> params = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, apiMethod,
                    new ProductHelpParamsFiller(this));
            ApiParams.buildUrl(params);
            HelpCommonListBean result;
            try {
                result = (HelpCommonListBean) JsonUtils.fromJson(NetUtils.postHttps(CCApp.apiBaseUrl
                        + apiMethod, params, "utf-8"), HelpCommonListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(HelpCommonListBean result) {
            super.onPostExecute(result);
            // Same decision as the system check, but against productReadDate, productSetReadDate
            // and rows of type "1".
            if (result != null && result.getErrcode() == 0 && !"0".equals(result.getTotal())) {
                if ((result.getList() != null) && (result.getList().size() > 0)) {
                    if (result.getList().get(0).getTimestamp().longValue() == productReadDate.longValue()) {
                        if (hasUnreadHelp("1", productSetReadDate)) {
                            // Overrides the "0" set earlier, so a later preview click passes "1".
                            newActState = "1";
                            productTipImage.setVisibility(View.VISIBLE);
                            MainActivity.tipImageView2.setVisibility(View.VISIBLE);
                        } else {
                            // Only the nothing-new paths hide the tip, set productLoaded and let
                            // updateMainBadge decide.
                            productTipImage.setVisibility(View.GONE);
                            productLoaded = true;
                            updateMainBadge();
                        }
                    } else {
                        newActState = "1";
                        productTipImage.setVisibility(View.VISIBLE);
                        MainActivity.tipImageView2.setVisibility(View.VISIBLE);
                    }

                } else {
                    productTipImage.setVisibility(View.GONE);
                    productLoaded = true;
                    updateMainBadge();
                }
            } else {
                productTipImage.setVisibility(View.GONE);
                productLoaded = true;
                updateMainBadge();
            }
        }
    }

    /**
     * Asks for page 1 with size 1 and the session id (ActivityCheckParamsFiller), and only the first
     * activity in the list decides the tip.
     */
    class ActivityCheckTask extends CommonAsyncTask<Void, Void, ActivityListBean> {

        public ActivityCheckTask(Context context, boolean showDeterminateDialog, boolean cancelDialogOnBackPress, int promptResourceId) {
            super(context, showDeterminateDialog, cancelDialogOnBackPress, promptResourceId);
        }

        @Override
        public int extractErrcode(ActivityListBean bean) {
            return bean.getErrcode();
        }

        @Override
        protected ActivityListBean doInBackground(Void... arg0) {
            // Only ActivityCheckParamsFiller's values and the signing are sent; ApiParams.buildUrl
            // is not called for this request.
            String apiMethod = "c8_getActivityList";
            HashMap<String, String> params = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, apiMethod, new ActivityCheckParamsFiller(this));

            ActivityListBean result;
            try {
                result = (ActivityListBean) JsonUtils.fromJson(NetUtils.postHttps(
                        CCApp.apiBaseUrl + apiMethod, params, "utf-8"),
                        ActivityListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
                // A failed request logs and yields null, which onPostExecute handles like a
                // response with no news.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActivityListBean result) {
            super.onPostExecute(result);
            if (result != null && result.getErrcode() == 0) {
                // Requires a non-empty total other than "0" and a non-null list; only element 0 is
                // examined.
                if (!"0".equals(result.getTotal()) && !TextUtils.isEmpty(result.getTotal()) && result.getList() != null) {
                    ActivityBean bean = result.getList().get(0);

                    if (bean != null) {
                        // The saved time comes from the savedLatestActivityTime preference, 0 when
                        // unset; this task reads it and never writes it. Example: saved 1000 and
                        // server "1200" with state "1" shows the tip and badge; state "0" hides
                        // the tip; a server time of 1000 or less hides it too.
                        long latestlTime = NumberUtils.toLong(bean.getTimestamp());
                        long latestlLocalTime = (Long) SharePrefsUtil.get(DiscoverFragment.this.context, "savedLatestActivityTime", 0l);
                        // only a newer activity than the last one seen may show the tip
                        if (latestlLocalTime < latestlTime) {
                            if ("0".equals(bean.getState())) {
                                activityTipImage.setVisibility(View.GONE);
                                activityLoaded = true;
                                updateMainBadge();
                            } else {
                                // News path: the badge is set directly and activityLoaded stays
                                // false, so updateMainBadge cannot hide the badge during this
                                // refresh.
                                activityTipImage.setVisibility(View.VISIBLE);
                                MainActivity.tipImageView2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            activityTipImage.setVisibility(View.GONE);
                            activityLoaded = true;
                            updateMainBadge();
                        }
                    } else {
                        activityTipImage.setVisibility(View.GONE);
                        activityLoaded = true;
                        updateMainBadge();
                    }
                } else {
                    activityTipImage.setVisibility(View.GONE);
                    activityLoaded = true;
                    updateMainBadge();
                }
            } else {
                activityTipImage.setVisibility(View.GONE);
                activityLoaded = true;
                updateMainBadge();
            }
        }
    }

    /**
     * Fetches share texts (type "0") and always opens sharing, from server or bundled texts.
     */
    class ShareInfoTask extends CommonAsyncTask<Void, Void, ShareInfoBean> {

        public ShareInfoTask(Context context, boolean showDeterminateDialog, boolean cancelDialogOnBackPress, int promptResourceId) {
            super(context, showDeterminateDialog, cancelDialogOnBackPress, promptResourceId);
        }

        @Override
        public int extractErrcode(ShareInfoBean bean) {
            return bean.getErrcode();
        }

        @Override
        protected ShareInfoBean doInBackground(Void... arg0) {
            // Filled by DiscoverShareInfoParamsFiller; the response's data supplies the title,
            // content and link.
            String apiMethod = "c1_get_shareInfomation";
            HashMap<String, String> params = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, apiMethod,
                    new DiscoverShareInfoParamsFiller(this));

            ShareInfoBean result;
            try {
                result = (ShareInfoBean) JsonUtils.fromJson(NetUtils.postHttps(
                        CCApp.apiBaseUrl + apiMethod, params, "utf-8"),
                        ShareInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ShareInfoBean result) {
            super.onPostExecute(result);
            // Any response that carries data is used, whatever its error code; a null result or
            // null data takes the fallback.
            if (result != null && result.getData() != null) {
                String title = result.getData().getTitle();
                String content = result.getData().getContent();
                String link = result.getData().getLink();

                shareContent(title, content, link);
            } else {
                // fall back to the bundled share texts
                String title = getResources().getString(R.string.app_name);
                // Bundled resources: the app name, share_content and share_web.
                String content = getResources().getString(R.string.share_content);
                String link = getResources().getString(R.string.share_web);

                shareContent(title, content, link);
            }
        }
    }

    /**
     * Fetches the menu slot icons (type "1").
     */
    class MenuIconTask extends CommonAsyncTask<Void, Void, MenuIconListBean> {

        public MenuIconTask(Context context, boolean showDeterminateDialog, boolean cancelDialogOnBackPress, int promptResourceId) {
            super(context, showDeterminateDialog, cancelDialogOnBackPress, promptResourceId);
        }

        @Override
        public int extractErrcode(MenuIconListBean bean) {
            return bean.getErrcode();
        }

        @Override
        protected MenuIconListBean doInBackground(Void... arg0) {
            // Filled by MenuIconParamsFiller; the returned list's IDs map icons to menu slots
            // through findMenuIcon.
            String apiMethod = "c7_get_buttonIcon";
            HashMap<String, String> params = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, apiMethod,
                    new MenuIconParamsFiller(this));

            MenuIconListBean result;
            try {
                result = (MenuIconListBean) JsonUtils.fromJson(NetUtils.postHttps(
                        CCApp.apiBaseUrl + apiMethod, params, "utf-8"),
                        MenuIconListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(MenuIconListBean result) {
            super.onPostExecute(result);
            // A null result leaves the slots as they are; a non-zero error code keeps the previous
            // list but still reapplies it to the slots.
            if (result != null) {
                if (result.getErrcode() == 0) {
                    if (menuIcons != null && menuIcons.size() > 0) {
                        // The old list is emptied before the field takes the server list; if that
                        // list is null, findMenuIcon treats it as empty.
                        menuIcons.clear();
                    }
                    menuIcons = result.getList();
                }
                refreshMenuIcons();
            }
        }
    }

    /**
     * Requests the integral page address through the method named in duibaAddrApi, sending only
     * the session id, then hands the returned address to openCreditPage.
     */
    class DuibaAddrTask extends CommonAsyncTask<Void, Void, DuibaResultBean> {

        public DuibaAddrTask(Context context, boolean showDeterminateDialog, boolean cancelDialogOnBackPress, int promptResourceId) {
            super(context, showDeterminateDialog, cancelDialogOnBackPress, promptResourceId);
        }

        @Override
        public int extractErrcode(DuibaResultBean bean) {
            return bean.getErrcode();
        }

        @Override
        protected DuibaResultBean doInBackground(Void... arg0) {
            String apiMethod = duibaAddrApi;
            HashMap<String, String> params = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, apiMethod,
                    new ApiParams.ParamsFiller() {

                        @Override
                        public void fill(HashMap<String, String> params) {
                            // Read when the request is built, so it carries the session that is
                            // current while the task runs.
                            String sessionid = UserInfo.sessionId;
                            params.put("sessionid", sessionid);
                        }
                    });

            DuibaResultBean result;
            try {
                result = (DuibaResultBean) JsonUtils.fromJson(NetUtils.postHttps(
                        CCApp.apiBaseUrl + apiMethod, params, "utf-8"),
                        DuibaResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(DuibaResultBean result) {
            super.onPostExecute(result);
            // A failed request opens nothing, and a null address is dropped by openCreditPage.
            if (result != null) {
                openCreditPage(result.getAddr());
            }
        }
    }
}
