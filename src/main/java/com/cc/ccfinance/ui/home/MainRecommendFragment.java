/*
 * Drives a home screen with a carousel of recommended projects, a help-section banner, platform
 * statistics, four shortcut menu tiles and a floating promotion image. Inner CommonAsyncTask
 * subclasses fill these from signed HTTPS calls: each builds signed parameters, posts them to
 * CCApp.apiBaseUrl plus the method name, and parses the JSON into a bean, turning any exception
 * into a null result that its applyResult must handle. onResume restarts the statistics, menu icon
 * and floating-image requests every time, and the others only under conditions. onCreateView
 * starts a chain of once-per-day dialogs: app update, then a timed popup, then a bonus-expiry
 * notice, then a withdraw-ticket reminder. Each step stores today's date in SharePrefsUtil before
 * showing its dialog and passes to the next step when it has nothing to show.
 */
package com.cc.ccfinance.ui.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.AppDownloadBean;
import com.cc.ccfinance.entity.BonusExpiredMsgBean;
import com.cc.ccfinance.entity.BonusNumBean;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.entity.HelpCommonListBean;
import com.cc.ccfinance.entity.MenuIconBean;
import com.cc.ccfinance.entity.MenuIconListBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.ProjectListBean;
import com.cc.ccfinance.entity.ShareInfoBean;
import com.cc.ccfinance.entity.SignInBean;
import com.cc.ccfinance.entity.StatisticsBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.InvestmentActivity;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.ui.base.PageTrackFragment;
import com.cc.ccfinance.ui.more.InviteActivity;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.view.BaseDialog;
import com.cc.ccfinance.view.BaseDialog2;
import com.cc.ccfinance.view.FourButtonDialog;
import com.cc.ccfinance.view.OneButtonDialog;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the four menu tiles and as the ViewSwitcher factory through
 * makeView. The host activity must implement ProgressCallback, which onAttach enforces.
 */
public class MainRecommendFragment extends PageTrackFragment implements View.OnClickListener, ViewSwitcher.ViewFactory {

    /**
     * popupDialog, bonusExpiredDialog and updateDialog hold the latest dialog of each kind; every
     * show creates a new instance and replaces the field.
     */
    FourButtonDialog popupDialog;
    BaseDialog bonusExpiredDialog;
    OneButtonDialog updateDialog;
    /**
     * Version name of the running app, read in onCreateView. AppDownloadTask compares it with the
     * server's version as an exact string, so any difference, older or newer, triggers the update
     * prompt.
     */
    String appVersion;

    /**
     * Public and static, so other code can send an Intent with this action to reach
     * reloadReceiver.
     */
    public static String reloadAction = "MainRecommendFragment_ReloadRecommend";
    /**
     * Holds a reference to this fragment; registered on the host context in onCreateView and
     * unregistered in onDestroy, so those two calls must stay paired.
     */
    private BroadcastReceiver reloadReceiver = new RefreshReceiver(this);

    static int loadingMode = 3;
    /**
     * ProjectListTask and HelpSectionsTask each clear their own flag and end the pull-to-refresh
     * only if the other flag is false; StatisticsTask ends it only when both are false.
     */
    private boolean helpLoading;
    private boolean projectLoading = false;
    private boolean statisticsLoading = false;

    private TextView totalInvestTextView;
    private TextView todayInvestTextView;
    private TextView totalProfitTextView;
    private TextView registerAmountTextView;
    private static DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    /**
     * The pattern "#0.0" keeps exactly one decimal and at least one integer digit, so 12 prints as
     * 12.0 and 10.5 as 10.5.
     */
    private static DecimalFormat percentFormat = new DecimalFormat("#0.0");

    /**
     * Positioned in initViews and shown or hidden by ShareInfoTask with type "4".
     */
    private ImageView suspendImageView;
    /**
     * The adapter reads this field directly, and getItemCount calls size() on it, so it must be
     * non-null once the adapter is attached; initViews creates it empty and ProjectListTask
     * refills it in place.
     */
    private List<ProjectDetailBean> projects;
    private LinearLayout registerLayout, investLayout, inviteLayout, debateLayout;

    private PullToRefreshScrollView refreshScrollView;
    private RecommendAdapter recommendAdapter;
    private RecyclerView recommendRecyclerView;

    private ImageView registerImageView, investImageView, inviteImageView, debateImageView;
    /**
     * menuImageViews and menuIconResIds are parallel arrays indexed by menu slot 0 to 3;
     * refreshMenuIcons uses one index for the view, its fallback drawable and the server icon
     * whose ID converts to that number.
     */
    private ImageView[] menuImageViews;
    private int[] menuIconResIds;

    private List<MenuIconBean> menuIcons;

    private TextView signTextView, investTipTextView, inviteTextView, hongbaoAmountTextView;
    private TextView cardTextView1, cardTextView2, cardTextView3, cardTextView4;
    private ImageView signTipImageView;

    /**
     * Compared as strings: lastSigninDate comes from UserInfo.signinTime through
     * NumberUtils.toDate, currentDate from the clock through formatDate, and equal strings mean
     * the user has signed in today.
     */
    private String lastSigninDate, currentDate;
    /**
     * Starts false and is set true in onPause; only a() reads it.
     */
    private boolean fragmentVisible;

    private ConvenientBanner banner;

    /**
     * Banner data; starts empty and is replaced only by a non-empty server list, which also makes
     * onResume stop requesting help sections.
     */
    List<HelpCommonBean> helpItems;
    Context context;
    private View rootView;
    /**
     * The host activity, cast in onAttach; onResume loads the project list and runs a() only when
     * its getCode() returns 0.
     */
    private com.cc.ccfinance.callback.ProgressCallback switcher;

    /**
     * Set once in onCreateView with formatDate and used as the stored value and the comparison for
     * the three once-per-day keys; it is not refreshed, so a view that stays alive past midnight
     * keeps the earlier day.
     */
    private String todayDate;

    /**
     * Inflates with a null parent, so the XML root's layout params are not resolved against the
     * container. The receiver is registered and the views bound before any task starts, because
     * task results write to those views. A missing appdownloadDateSaved key reads as "none", so
     * the update check runs whenever no check was stored for today.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_main_recommend_frame_new, null);
        // The host activity is the context for every task, preference read and receiver
        // registration in this class.
        context = getActivity();
        registerReloadReceiver(context);
        initViews();
        adjustTextSizes();

        appVersion = com.cc.ccfinance.utils.PushUtils.getVersionName(CCApp.getAppContext());
        todayDate = com.cc.ccfinance.utils.NumberUtils.formatDate(System.currentTimeMillis());
        String savedDate = (String) com.cc.ccfinance.utils.SharePrefsUtil.get(context, "appdownloadDateSaved", "none");
        if (!todayDate.equals(savedDate)) {
            // On a new day the update check runs first and its result continues the chain;
            // otherwise the chain starts at the popup check.
            new AppDownloadTask(context, false, true, R.string.string_loading_hard).execute();
        } else {
            checkPopupDialog();
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a ProgressCallback fails at attach time with a
            // ClassCastException. That is earlier than the first getCode() call in onResume().
            switcher = (com.cc.ccfinance.callback.ProgressCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Switcher");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears Fragment's private field mChildFragmentManager through reflection.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Throws if Fragment has no declared field mChildFragmentManager. A support library
            // whose Fragment lacks it crashes here rather than failing silently.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unregisters from the same context used in onCreateView; unregistering a receiver that is not
     * registered throws IllegalArgumentException, so a registration must precede every destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(reloadReceiver);
    }

    /**
     * Binds every view once per inflated root and creates the empty lists before any adapter or
     * task reads them; getItemCount depends on projects being non-null.
     */
    private void initViews() {
        menuIcons = new ArrayList<>();
        helpItems = new ArrayList<>();

        totalInvestTextView = (TextView) rootView.findViewById(R.id.total_invest_textview);
        todayInvestTextView = (TextView) rootView.findViewById(R.id.today_invest_textview);
        totalProfitTextView = (TextView) rootView.findViewById(R.id.total_profit_textview);
        registerAmountTextView = (TextView) rootView.findViewById(R.id.register_amount_textview);

        suspendImageView = (ImageView) rootView.findViewById(R.id.recommend_suspend_imageview);

        projects = new ArrayList<>();

        registerLayout = (LinearLayout) rootView.findViewById(R.id.register_linearlayout);
        investLayout = (LinearLayout) rootView.findViewById(R.id.invest_linealayout);
        inviteLayout = (LinearLayout) rootView.findViewById(R.id.invite_linearlayout);
        debateLayout = (LinearLayout) rootView.findViewById(R.id.debate_linearlayout);

        registerImageView = (ImageView) rootView.findViewById(R.id.register_imageview);
        investImageView = (ImageView) rootView.findViewById(R.id.invest_imageview);
        inviteImageView = (ImageView) rootView.findViewById(R.id.invite_imageview);
        debateImageView = (ImageView) rootView.findViewById(R.id.debate_imageview);

        signTextView = (TextView) rootView.findViewById(R.id.sign_textview);
        investTipTextView = (TextView) rootView.findViewById(R.id.invest_tip_textview);
        inviteTextView = (TextView) rootView.findViewById(R.id.invite_textview);
        hongbaoAmountTextView = (TextView) rootView.findViewById(R.id.hongbao_amount_textview);
        signTipImageView = (ImageView) rootView.findViewById(R.id.sign_tip_imageview);

        cardTextView1 = (TextView) rootView.findViewById(R.id.textview_1);
        cardTextView2 = (TextView) rootView.findViewById(R.id.textview_2);
        cardTextView3 = (TextView) rootView.findViewById(R.id.textview_3);
        cardTextView4 = (TextView) rootView.findViewById(R.id.textview_4);

        // Slot order is register, invest, invite, debate; the drawables at the same positions are
        // the fallbacks used when no server icon matches a slot.
        menuImageViews = new ImageView[]{
                registerImageView, investImageView, inviteImageView, debateImageView
        };
        menuIconResIds = new int[]{
                R.drawable.qiandao, R.drawable.invest, R.drawable.invite, R.drawable.hongbao
        };

        banner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);

        // The banner fills the screen width at a third of it in height: a 1080 px screen gives
        // 1080 by 356, because 1080 * 0.33 = 356.4 is truncated by the int cast.
        banner.getLayoutParams().width = CCApp.screenWidth;
        banner.getLayoutParams().height = (int) (CCApp.screenWidth * 0.33);

        // Places the floating image in a square of 60 times scaledDensity at the right edge, 55%
        // down the screen. With screenWidth 1080, screenHeight 1920 and scaledDensity 3, size is
        // 180, leftMargin 1080 - 180 = 900 and topMargin 1056. The width must be set before
        // leftMargin, which is computed from it.
        RelativeLayout.LayoutParams suspendLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        suspendLayoutParams.topMargin = (int) (CCApp.screenHeight * 0.55);
        suspendLayoutParams.width = (int) (60 * CCApp.scaledDensity);
        suspendLayoutParams.height = (int) (60 * CCApp.scaledDensity);
        suspendLayoutParams.leftMargin = CCApp.screenWidth - suspendLayoutParams.width;
        suspendImageView.setLayoutParams(suspendLayoutParams);

        // Needs rootView already inflated; the carousel gets its adapter later, on the first
        // ProjectListTask result.
        initRecommendList();

        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.recommend_scrollview);
        // Only a pull down from the top starts a refresh; the listener receives this fragment.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new MainRecommendRefreshListener(this));

        registerLayout.setOnClickListener(this);
        investLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        debateLayout.setOnClickListener(this);
    }

    /**
     * Shrinks fixed texts when width divided by density is under 480: 720 px at density 2 gives
     * 360 and shrinks, 1440 px at density 2 gives 720 and keeps the layout sizes. The values are
     * in sp.
     */
    private void adjustTextSizes() {
        if (CCApp.screenWidth / CCApp.density < 480) {
            signTextView.setTextSize(8);
            investTipTextView.setTextSize(8);
            hongbaoAmountTextView.setTextSize(8);
            inviteTextView.setTextSize(8);
            cardTextView1.setTextSize(10);
            cardTextView2.setTextSize(10);
            cardTextView3.setTextSize(10);
            cardTextView4.setTextSize(10);
        }
    }

    /**
     * Formats the three money totals with NumberUtils.formatMoney and appends the unit suffix; the
     * register count is shown as returned. Expects a non-null Statistics.
     */
    private void showStatistics(StatisticsBean.Statistics data) {
        totalInvestTextView.setText(NumberUtils.formatMoney(data.getInvest()) + "元");
        todayInvestTextView.setText(NumberUtils.formatMoney(data.getTodayInvest()) + "元");
        totalProfitTextView.setText(NumberUtils.formatMoney(data.getInterest()) + "元");
        registerAmountTextView.setText(data.getRegister() + "人");
    }

    /**
     * Writes the same text into all four statistic fields; StatisticsTask passes "-" for a null
     * result or a non-zero errcode.
     */
    private void showPlaceholder(String placeholder) {
        totalInvestTextView.setText(placeholder);
        todayInvestTextView.setText(placeholder);
        totalProfitTextView.setText(placeholder);
        registerAmountTextView.setText(placeholder);
    }

    /**
     * Horizontal carousel (orientation 0) with circular layout turned on by the second argument;
     * the zoom listener scales items by their distance from the center, and CenterScrollListener
     * settles the nearest item in the middle after a scroll.
     */
    private void initRecommendList() {
        recommendRecyclerView = (RecyclerView) rootView.findViewById(R.id.recommend_recyclerview);
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(0, true);
        layoutManager.setPostLayoutListener(new com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener());
        recommendRecyclerView.setLayoutManager(layoutManager);

        // Tells RecyclerView that adapter changes do not alter its own size, so data updates need
        // not re-measure the RecyclerView itself.
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.addOnScrollListener(new com.azoft.carousellayoutmanager.CenterScrollListener());
    }

    /**
     * Second step of the dialog chain. Requests share information with type "3" only when
     * popupDialogOpenDate is not today, without a loading dialog; otherwise it goes straight to
     * checkBonusExpired.
     */
    final void checkPopupDialog() {
        String savedDate = (String) com.cc.ccfinance.utils.SharePrefsUtil.get(context, "popupDialogOpenDate", "none");
        if (!todayDate.equals(savedDate)) {
            new ShareInfoTask(context, false, true, R.string.string_loading_hard, "3").execute();
        } else {
            checkBonusExpired();
        }
    }

    /**
     * Called on each successful help response, so pages, indicator and click listener are set
     * again every time; setcurrentitem(0) returns to the first page and startTurning advances
     * pages every 5000 ms.
     */
    private void startBanner() {
        banner.setPages(new BannerHolderFactory(this), helpItems)
                .setPageIndicator(new int[]{R.drawable.icon_banner_normal, R.drawable.icon_banner_press})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        banner.setOnItemClickListener(new BannerItemClickListener(this));
        banner.setcurrentitem(0);
        banner.startTurning(5000L);
    }

    /**
     * Arguments are set only for non-null content, so getArguments() stays null otherwise.
     */
    public static Fragment newInstance(String content) {
        Fragment mainFragment = new MainRecommendFragment();
        if (content != null) {
            Bundle bundle = new Bundle();
            bundle.putString("params", content);
            mainFragment.setArguments(bundle);
        }
        return mainFragment;
    }

    /**
     * Matches the clicked view by identity against the four layouts from initViews. The invite,
     * red-packet and sign-in tiles send a logged-out user to login first; the invest tile opens
     * for anyone.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        if (view == inviteLayout) {
            if (!UserInfo.isLogined()) {
                startLoginActivity();
                return;
            }

            intent = new Intent(context, InviteActivity.class);
            startActivity(intent);
        } else if (view == investLayout) {
            intent = new Intent(context, InvestmentActivity.class);
            startActivity(intent);
        } else if (view == debateLayout) {
            if (!UserInfo.isLogined()) {
                startLoginActivity();
                return;
            }

            intent = new Intent(context, RedPacketDetailActivity.class);
            startActivity(intent);
        } else if (view == registerLayout) {
            if (!UserInfo.isLogined()) {
                startLoginActivity();
                return;
            }

            // Sign-in from this tile happens at most once a day: if the stored sign-in time falls
            // on today's date string the user goes straight to IntegrationActivity, otherwise
            // SignInTask signs in and then opens it.
            lastSigninDate = NumberUtils.toDate(UserInfo.signinTime);
            currentDate = NumberUtils.formatDate(System.currentTimeMillis());
            if (currentDate.equals(lastSigninDate)) {
                intent = new Intent(context, IntegrationActivity.class);
                startActivity(intent);
            } else {
                new SignInTask(context, false, true, R.string.string_loading_hard).execute();
            }
        }
    }

    /**
     * Runs on every return to the screen, so each task here can run many times during one view's
     * life.
     */
    @Override
    public void onResume() {
        super.onResume();

        // With projects already shown the reload is silent; with an empty list the task is created
        // with showDialog true. setAlias receives the current user name before loading.
        if (switcher.getCode() == 0) {
            // 初始化精品推荐
            CCApp.dataManager.setAlias(UserInfo.userName);
            if (projects != null && projects.size() > 0) {
                new ProjectListTask(context, false, true, R.string.string_loading_hard).execute();
            } else {
                new ProjectListTask(context, true, true, R.string.string_loading_hard).execute();
            }
        }

        new StatisticsTask(context, false, true, R.string.string_loading_hard).execute();
        // Help sections are fetched only while the banner has no items, so after one successful
        // load resuming does not refresh the banner.
        if (helpItems == null || helpItems.size() == 0) {
            new HelpSectionsTask(context, false, true, R.string.string_loading_hard).execute();
        }
        new MenuIconTask(context, false, true, R.string.string_loading_hard).execute();
        new ShareInfoTask(context, false, true, R.string.string_loading_hard, "4").execute();

        // Logged-out users see fixed default texts and the sign tip; logged-in users get the sign
        // state from the stored sign-in time plus two requests that fill the investment tip and
        // the red-packet count.
        if (!UserInfo.isLogined()) {
            hongbaoAmountTextView.setText("0个");
            investTipTextView.setText("还未满额哟");
            signTextView.setText("今日未签");
            signTipImageView.setVisibility(View.VISIBLE);
        } else {
            lastSigninDate = NumberUtils.toDate(UserInfo.signinTime);
            currentDate = NumberUtils.formatDate(System.currentTimeMillis());
            if (currentDate.equals(lastSigninDate)) {
                signTextView.setText("今日已签");
                signTipImageView.setVisibility(View.GONE);
            } else {
                signTextView.setText("今日未签");
                signTipImageView.setVisibility(View.VISIBLE);
            }

            new MonthBuysTask(context, false, true, R.string.string_loading_hard).execute();
            new BonusNumTask(context, false, true, R.string.string_loading_hard).execute();
        }

        if (switcher.getCode() == 0) {
            a();
        }
    }

    /**
     * The flag is never reset in this class, so after the first pause every resume with getCode()
     * 0 calls checkWithdrawTickets through a().
     */
    @Override
    public void onPause() {
        super.onPause();
        fragmentVisible = true;
    }

    /**
     * Gives later resumes a path to the withdraw-ticket reminder outside the dialog chain;
     * checkWithdrawTickets still limits it to once a day per account.
     */
    private void a() {
        // fragmentVisible is only set in onPause(), so before onPause() has run this checks nothing.
        if (this.fragmentVisible) {
            checkWithdrawTickets();
        }
    }

    /**
     * Fetches the recommended projects for the carousel. As in every task here, extractErrcode
     * casts the result to the task's bean and reads its errcode for CommonAsyncTask.
     */
    class ProjectListTask extends CommonAsyncTask {

        public ProjectListTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((ProjectListBean) data);
        }

        /**
         * The request runs in the background step; its result, possibly null, reaches
         * onPostExecute, which casts it back and hands it to applyResult.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((ProjectListBean) data);
        }

        /**
         * Signs the c1_get_debts call with its parameter object and posts the same method name to
         * apiBaseUrl in UTF-8. A network, HTTP or parse exception is printed and logged, and null
         * is returned instead of throwing.
         */
        protected ProjectListBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c1_get_debts", new PagedSessionParams(this));

            ProjectListBean data = null;

            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_debts", signedParams, "utf-8");
                data = (ProjectListBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, ProjectListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * Runs CommonAsyncTask's own onPostExecute first, then clears projectLoading and ends the
         * pull-to-refresh unless the help request is still marked loading.
         */
        protected void applyResult(ProjectListBean data) {
            super.onPostExecute(data);
            projectLoading = false;
            if (!helpLoading) {
                refreshScrollView.onRefreshComplete();
            }

            // The adapter is created and attached on the first result, successful or not, so the
            // carousel has no adapter until a response arrives.
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter();
                recommendRecyclerView.setAdapter(recommendAdapter);
            }

            // A successful non-empty list replaces the contents in place; an error or empty list
            // keeps the old items and shows a toast; a null result keeps the old items silently.
            if (data != null) {
                if (data.getErrcode() == 0 && data.getList() != null&&data.getList().size() > 0) {
                    if (projects == null) {
                        projects = new ArrayList<ProjectDetailBean>();
                    }
                    projects.clear();

                    projects.addAll(data.getList());
                } else {
                    com.cc.ccfinance.utils.ToastUtil.show(MainRecommendFragment.this.context, "精品推荐暂无数据");
                }
            }

            // Notifies and scrolls on every result, so even an unchanged list snaps the carousel
            // back to position 0.
            recommendAdapter.notifyDataSetChanged();
            recommendRecyclerView.scrollToPosition(0);
        }

        public int errorCodeOf(ProjectListBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Reads the outer projects list directly, so its count and items always reflect the latest
     * contents written by ProjectListTask; every item uses one view type and layout.
     */
    class RecommendAdapter extends RecyclerView.Adapter {

        final MainRecommendFragment fragment = MainRecommendFragment.this;

        private RecommendAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProject((ProjectViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createProjectHolder(parent, viewType);
        }

        public ProjectViewHolder createProjectHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_main_recommend, parent, false);
            return new ProjectViewHolder(view);
        }

        /**
         * Binds rate, flags, term text and click handler for one project, and binds nothing when
         * the list is empty.
         */
        public void bindProject(ProjectViewHolder holder, int position) {
            if (projects != null && projects.size() > 0) {
                final ProjectDetailBean item = projects.get(position);
                // The main figure is the base rate without the increase: rate "12.5" with increase
                // 2.0 shows 10.5 plus a separate "+2.0". With increase 0 the rate shows alone, for
                // example "8" as 8.0, and both increase views are hidden.
                if (item.getIncrease_rate() == 0) {
                    holder.increaseRateTextView.setVisibility(View.GONE);
                    holder.ratePercentageTextView2.setVisibility(View.GONE);
                    holder.recommendPercentageTextView.setText("" + percentFormat.format(NumberUtils.toFloat(item.getRate())));
                } else {
                    float increaseRate = item.getIncrease_rate();
                    holder.increaseRateTextView.setVisibility(View.VISIBLE);
                    holder.ratePercentageTextView2.setVisibility(View.VISIBLE);
                    holder.increaseRateTextView.setText("+" + increaseRate);

                    holder.recommendPercentageTextView.setText("" + percentFormat.format(NumberUtils.toFloat(item.getRate()) - increaseRate));
                }

                // After trimming, type "33" shows only the new flag and "35" only the activity
                // flag; any other or null type hides both. INVISIBLE keeps the flags' space in the
                // row layout.
                if (item.getType() != null && "33".equals(item.getType().trim())) {
                    holder.newFlagTextView.setVisibility(View.VISIBLE);
                    holder.activityFlagTextView.setVisibility(View.INVISIBLE);
                } else {
                    holder.newFlagTextView.setVisibility(View.INVISIBLE);
                    if (item.getType() != null && "35".equals(item.getType().trim())) {
                        holder.activityFlagTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.activityFlagTextView.setVisibility(View.INVISIBLE);
                    }
                }

                // A byday of "31" or "32" adds a day or month unit; any other byday puts the
                // minimum amount right after the period with no unit. Period "30", byday "31" and
                // buymin "100" give 30天期限，100元起购.
                String period = item.getPeriod();
                if ("31".equals(item.getByday())) {
                    period += "天期限，";
                } else if ("32".equals(item.getByday())) {
                    period += "月期限，";
                }
                String limit = period + item.getBuymin() + "元起购";
                holder.limitTextView.setText(limit);

                // A new listener per bind carries the item, so a recycled holder always opens the
                // project it currently shows.
                holder.itemLayout.setOnClickListener(new ProductDetailClickListener(this, item));
            }
        }

        /**
         * Requires projects to be non-null; initViews creates it before the adapter exists.
         */
        @Override
        public int getItemCount() {
            return projects.size();
        }

        /**
         * Looks up the row's views once at creation so binding does no findViewById.
         */
        class ProjectViewHolder extends RecyclerView.ViewHolder {

            TextView newFlagTextView;
            TextView activityFlagTextView;
            TextView recommendPercentageTextView;
            LinearLayout itemLayout;
            TextView limitTextView;
            TextView increaseRateTextView;
            TextView ratePercentageTextView1;
            TextView ratePercentageTextView2;

            public ProjectViewHolder(View itemView) {
                super(itemView);
                newFlagTextView = (TextView) itemView.findViewById(R.id.new_flag_textview);
                activityFlagTextView = (TextView) itemView.findViewById(R.id.activity_flag_textview);
                recommendPercentageTextView = (TextView) itemView.findViewById(R.id.recommend_percentage);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_linearlayout);
                limitTextView = (TextView) itemView.findViewById(R.id.limit_textview);
                increaseRateTextView = (TextView) itemView.findViewById(R.id.increaserate_percentage);
                ratePercentageTextView1 = (TextView) itemView.findViewById(R.id.txt_percentage1);
                ratePercentageTextView2 = (TextView) itemView.findViewById(R.id.txt_percentage2);
            }

        }

    }

    /**
     * Loads the banner items from c1_get_sections with the same request, logging and
     * null-on-failure pattern as ProjectListTask.
     */
    class HelpSectionsTask extends CommonAsyncTask {

        public HelpSectionsTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((HelpCommonListBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((HelpCommonListBean) data);
        }

        protected HelpCommonListBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c1_get_sections", new PagedCodeParams(this));

            HelpCommonListBean data = null;
            try {

                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_sections", signedParams, "utf-8");

                data = (HelpCommonListBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, HelpCommonListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }

            return data;
        }

        /**
         * Clears helpLoading and ends the refresh unless projects are still loading. Only errcode
         * 0 with a non-empty list replaces helpItems and restarts the banner; any other result
         * leaves the current banner running.
         */
        protected void applyResult(HelpCommonListBean data) {
            super.onPostExecute(data);
            helpLoading = false;
            if (!projectLoading) {
                refreshScrollView.onRefreshComplete();
            }
            if (data != null) {
                if (data.getErrcode() == 0) {
                    if (data.getList() != null && data.getList().size() > 0) {
                        helpItems = data.getList();
                        startBanner();
                    }
                }
            }
        }

        public int errorCodeOf(HelpCommonListBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Fetches the platform totals from c1_get_Stat for the four statistic fields.
     */
    class StatisticsTask extends CommonAsyncTask {

        public StatisticsTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((StatisticsBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((StatisticsBean) data);
        }

        protected StatisticsBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c1_get_Stat", new EmptyParams(this));

            StatisticsBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_Stat", signedParams, "utf-8");

                data = (StatisticsBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, StatisticsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * Ends the pull-to-refresh only when neither the help nor the project request is marked
         * loading, then shows the figures, or "-" in all four fields for a null result or a
         * non-zero errcode.
         */
        protected void applyResult(StatisticsBean data) {
            super.onPostExecute(data);
            statisticsLoading = false;
            if (!helpLoading && !projectLoading) {
                refreshScrollView.onRefreshComplete();
            }

            if (data != null) {
                if (data.getErrcode() == 0) {
                    StatisticsBean.Statistics statistics = data.getData();
                    showStatistics(statistics);
                } else {
                    showPlaceholder("-");
                }
            } else {
                showPlaceholder("-");
            }
        }

        public int errorCodeOf(StatisticsBean data) {
            return data.getErrcode();
        }
    }

    /**
     * ConvenientBanner creates one holder per page view; createView keeps its ImageView in the
     * holder and UpdateUI loads the item's picture into it with icon_banner as placeholder, so
     * UpdateUI relies on createView having run first on the same holder.
     */
    public class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<HelpCommonBean> {

        private ImageView bannerImageView;

        @Override
        public View createView(Context context) {
            // CENTER_CROP fills the fixed banner size set in initViews, cropping pictures whose
            // shape differs.
            bannerImageView = new ImageView(context);
            bannerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return bannerImageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HelpCommonBean data) {
            com.cc.ccfinance.utils.ImageUtils.loadImage(MainRecommendFragment.this.context, bannerImageView, data.getPic(), R.drawable.icon_banner);
        }
    }

    /**
     * ViewSwitcher.ViewFactory callback; each call returns a new TextView in the app color.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        // setTextSize(float) already takes sp, so the size is given without density scaling.
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.app_color));
        return textView;
    }

    /**
     * Signs the user in for today through c7_SignIn and then opens IntegrationActivity.
     */
    class SignInTask extends CommonAsyncTask {

        public SignInTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((SignInBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((SignInBean) data);
        }

        protected SignInBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c7_SignIn", new AccountSessionParams(this));

            SignInBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c7_SignIn", signedParams, "utf-8");

                data = (SignInBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, SignInBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * On success IntegrationActivity always opens; the msg and alert extras are added only
         * when alert is "1" and msg is non-empty, and the streak toast needs both the day count
         * and the points. An error result still opens the activity and toasts the server's error
         * text; only a null result stays here with a retry toast.
         */
        protected void applyResult(SignInBean data) {
            super.onPostExecute(data);
            if (data != null) {
                if (data.getErrcode() == 0) {
                    String days = data.getSigninNo();
                    String number = data.getIntegral();
                    String msg = data.getMsg();
                    String alert = data.getAlert();
                    Intent intent = new Intent(MainRecommendFragment.this.context, IntegrationActivity.class);

                    if ("1".equals(alert) && !TextUtils.isEmpty(msg)) {
                        intent.putExtra("msg", msg);
                        intent.putExtra("alert", alert);
                    }

                    MainRecommendFragment.this.context.startActivity(intent);
                    if (!TextUtils.isEmpty(days) && !TextUtils.isEmpty(number)) {
                        com.cc.ccfinance.utils.ToastUtil.showLong("恭喜您，连续签到" + days + "天，积分+" + number);
                    }
                } else {
                    MainRecommendFragment.this.context.startActivity(new Intent(MainRecommendFragment.this.context, IntegrationActivity.class));
                    com.cc.ccfinance.utils.ToastUtil.show(MainRecommendFragment.this.context, data.getErr());
                }
            } else {
                com.cc.ccfinance.utils.ToastUtil.show("签到失败，请重试");
            }
        }

        public int errorCodeOf(SignInBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Reads this month's purchase total for the invest tile from c1_getMonthBuys.
     */
    class MonthBuysTask extends CommonAsyncTask {

        public MonthBuysTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((BonusNumBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((BonusNumBean) data);
        }

        protected BonusNumBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c1_getMonthBuys", new ProfileSessionParams(this));

            BonusNumBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c1_getMonthBuys", signedParams, "utf-8");
                data = (BonusNumBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, BonusNumBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * The tip switches at 100000: a total of 100000 or more shows the full text, and anything
         * less, such as 99999, shows the not-yet text. Errors and null results leave the text
         * already shown.
         */
        protected void applyResult(BonusNumBean data) {
            super.onPostExecute(data);
            if (data != null && data.getErrcode() == 0) {
                if (100000 <= data.getTotal()) {
                    investTipTextView.setText("本月已满额");
                } else {
                    investTipTextView.setText("还未满额哟");
                }
            }
        }

        public int errorCodeOf(BonusNumBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Reads the number of available red packets from c1_getvailableBonusNum for the red-packet
     * tile.
     */
    class BonusNumTask extends CommonAsyncTask {

        public BonusNumTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((BonusNumBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((BonusNumBean) data);
        }

        protected BonusNumBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c1_getvailableBonusNum", new MoneySessionParams(this));

            BonusNumBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c1_getvailableBonusNum", signedParams, "utf-8");
                data = (BonusNumBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, BonusNumBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * Shows the count with its suffix, so a total of 3 gives 3个; zero or a negative total
         * shows 0个. Errors and null results leave the previous text.
         */
        protected void applyResult(BonusNumBean data) {
            super.onPostExecute(data);
            if (data != null && data.getErrcode() == 0) {
                if (data.getTotal() <= 0) {
                    hongbaoAmountTextView.setText("0个");
                } else {
                    hongbaoAmountTextView.setText(data.getTotal() + "个");
                }
            }
        }

        public int errorCodeOf(BonusNumBean data) {
            return data.getErrcode();
        }
    }

    /**
     * First step of the dialog chain, started from onCreateView; asks for the latest version name
     * and its download link.
     */
    class AppDownloadTask extends CommonAsyncTask {

        final MainRecommendFragment fragment = MainRecommendFragment.this;

        public AppDownloadTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((AppDownloadBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((AppDownloadBean) data);
        }

        protected AppDownloadBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c8_getAppDownloadUrl", new AppVersionParams(this));

            AppDownloadBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c8_getAppDownloadUrl", signedParams, "utf-8");
                data = (AppDownloadBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, AppDownloadBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * appVersion must be set before this runs; onCreateView assigns it before starting the
         * task.
         */
        protected void applyResult(AppDownloadBean data) {
            super.onPostExecute(data);
            if (data != null) {
                if (data.getErrcode() == 0) {
                    String version = data.getV();
                    String link = data.getLink();
                    if (!appVersion.equals(version)) {
                        // The date is saved before the dialog is shown, so the update prompt
                        // appears at most once per day. An equal version shows nothing and
                        // continues to checkPopupDialog, like a null or error result.
                        com.cc.ccfinance.utils.SharePrefsUtil.put(MainRecommendFragment.this.context, "appdownloadDateSaved", todayDate);
                        showUpdateDialog(version, link);
                    } else {
                        checkPopupDialog();
                    }
                } else {
                    checkPopupDialog();
                }
            } else {
                checkPopupDialog();
            }
        }

        public int errorCodeOf(AppDownloadBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Fetches the server icons for the four menu tiles from c7_get_buttonIcon.
     */
    class MenuIconTask extends CommonAsyncTask {

        public MenuIconTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((MenuIconListBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((MenuIconListBean) data);
        }

        protected MenuIconListBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c7_get_buttonIcon", new TypeZeroParams(this));

            MenuIconListBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c7_get_buttonIcon", signedParams, "utf-8");

                data = (MenuIconListBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, MenuIconListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * On errcode 0 the server list replaces menuIcons, and may be null; on an error the
         * previous icons stay. Either way refreshMenuIcons redraws all four tiles, while a null
         * result changes nothing.
         */
        protected void applyResult(MenuIconListBean data) {
            super.onPostExecute(data);
            if (data != null) {
                if (data.getErrcode() == 0) {
                    if (menuIcons != null && menuIcons.size() > 0) {
                        menuIcons.clear();
                    }

                    menuIcons = data.getList();
                }
                refreshMenuIcons();
            }
        }

        public int errorCodeOf(MenuIconListBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Third step of the dialog chain; asks c1_getRemindedBonus for an expiry message.
     */
    class BonusExpiredTask extends CommonAsyncTask {

        public BonusExpiredTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((BonusExpiredMsgBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((BonusExpiredMsgBean) data);
        }

        protected BonusExpiredMsgBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c1_getRemindedBonus", new SessionIdParams(this));

            BonusExpiredMsgBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c1_getRemindedBonus", signedParams, "utf-8");
                data = (BonusExpiredMsgBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, BonusExpiredMsgBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        /**
         * Only errcode 0 with a non-empty message stores the date and shows the notice; anything
         * else moves on to the withdraw-ticket check. Storing before showing keeps the notice to
         * once a day even if the dialog is dismissed.
         */
        protected void applyResult(BonusExpiredMsgBean data) {
            super.onPostExecute(data);
            if (data != null && data.getErrcode() == 0 && !TextUtils.isEmpty(data.getMsg())) {
                com.cc.ccfinance.utils.SharePrefsUtil.put(MainRecommendFragment.this.context, "bonusExpiredDialogOpenDate", todayDate);
                showBonusExpiredDialog(data.getMsg());
            } else {
                checkWithdrawTickets();
            }
        }

        public int errorCodeOf(BonusExpiredMsgBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Serves two callers told apart by taskType: "3" from checkPopupDialog drives the timed popup
     * step of the chain, "4" from onResume drives the floating image. With the four-argument
     * constructor taskType stays null and applyResult does only the base handling.
     */
    class ShareInfoTask extends CommonAsyncTask {

        final MainRecommendFragment fragment = MainRecommendFragment.this;
        String taskType;

        public ShareInfoTask(Context context, boolean showDialog, boolean cancelable, int message) {
            super(context, showDialog, cancelable, message);
        }

        public ShareInfoTask(Context context, boolean showDialog, boolean cancelable, int message, String type) {
            super(context, showDialog, cancelable, message);
            this.taskType = type;
        }

        @Override
        public int extractErrcode(Object data) {
            return errorCodeOf((ShareInfoBean) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestData();
        }

        @Override
        protected void onPostExecute(Object data) {
            applyResult((ShareInfoBean) data);
        }

        /**
         * The parameters come from TypeParams, which is given this task.
         */
        protected ShareInfoBean requestData(Void... params) {
            HashMap<String, String> signedParams = com.cc.ccfinance.utils.ApiParams.buildSignedParams(com.cc.ccfinance.utils.ApiParams.SignType.STANDARD,
                    "c1_get_shareInfomation", new TypeParams(this));

            ShareInfoBean data = null;
            try {
                String json = com.cc.ccfinance.utils.NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_shareInfomation", signedParams, "utf-8");

                data = (ShareInfoBean) com.cc.ccfinance.utils.JsonUtils.parseJson(json, ShareInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                com.cc.ccfinance.utils.AppLogger.print("请求失败");
            }
            return data;
        }

        protected void applyResult(ShareInfoBean data) {
            super.onPostExecute(data);

            // For "3" the popup shows only when start and end times are both present and now lies
            // between them, both ends included; every other case, including a null result,
            // continues to checkBonusExpired. Only the data block is checked, not errcode.
            if ("3".equals(taskType)) {
                if (data != null) {
                    final ShareInfoBean.Data shareInfo = data.getData();
                    if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getStarttime()) && !TextUtils.isEmpty(shareInfo.getEndtime())) {
                        long startTime = com.cc.ccfinance.utils.NumberUtils.toTimeMillis(shareInfo.getStarttime());
                        long endTime = com.cc.ccfinance.utils.NumberUtils.toTimeMillis(shareInfo.getEndtime());
                        long currentTime = System.currentTimeMillis();
                        if (currentTime >= startTime && currentTime <= endTime) {
                            com.cc.ccfinance.utils.SharePrefsUtil.put(MainRecommendFragment.this.context, "popupDialogOpenDate", todayDate);
                            showPopupDialog(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImageurl(), shareInfo.getLink());
                        } else {
                            checkBonusExpired();
                        }
                    } else {
                        checkBonusExpired();
                    }
                } else {
                    checkBonusExpired();
                }
            } else if ("4".equals(taskType)) {
                // For "4" the same window test decides whether the floating image is loaded, shown
                // and made clickable; outside the window, without times or on a null result it is
                // hidden. The transparent placeholder leaves the spot empty until the image loads.
                if (data != null) {
                    final ShareInfoBean.Data shareInfo = data.getData();
                    if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getStarttime()) && !TextUtils.isEmpty(shareInfo.getEndtime())) {
                        long startTime = com.cc.ccfinance.utils.NumberUtils.toTimeMillis(shareInfo.getStarttime());
                        long endTime = com.cc.ccfinance.utils.NumberUtils.toTimeMillis(shareInfo.getEndtime());
                        long currentTime = System.currentTimeMillis();
                        String imageUrl = shareInfo.getImageurl();
                        if (currentTime >= startTime && currentTime <= endTime) {
                            com.cc.ccfinance.utils.ImageUtils.loadImage(MainRecommendFragment.this.context, suspendImageView, imageUrl, R.color.transparent);
                            suspendImageView.setVisibility(View.VISIBLE);
                            suspendImageView.setOnClickListener(new ShareClickListener(this, shareInfo));
                        } else {
                            suspendImageView.setVisibility(View.GONE);
                        }
                    } else {
                        suspendImageView.setVisibility(View.GONE);
                    }
                } else {
                    suspendImageView.setVisibility(View.GONE);
                }
            }
        }

        public int errorCodeOf(ShareInfoBean data) {
            return data.getErrcode();
        }
    }

    /**
     * Logged-out users end the chain here. The expiry request runs only when
     * bonusExpiredDialogOpenDate is not today; on a day already stored it skips to
     * checkWithdrawTickets.
     */
    final void checkBonusExpired() {
        if (UserInfo.isLogined()) {
            String savedDate = (String) com.cc.ccfinance.utils.SharePrefsUtil.get(context, "bonusExpiredDialogOpenDate", "none");
            com.cc.ccfinance.utils.AppLogger.print(savedDate);
            if (!todayDate.equals(savedDate)) {
                new BonusExpiredTask(context, false, true, R.string.string_loading_hard).execute();
            } else {
                checkWithdrawTickets();
            }
        }
    }

    private void showBonusExpiredDialog(final String msg) {
        bonusExpiredDialog = new NoticeDialog(this, context, msg);
        bonusExpiredDialog.showDialog();
    }

    /**
     * Last step, also reached from a(). The date comes from formatDay, not
     * formatDate, and the key includes the user name, so each account gets its own once-per-day
     * reminder.
     */
    private void checkWithdrawTickets() {
        if (UserInfo.isLogined()) {
            String today = NumberUtils.formatDay(System.currentTimeMillis());
            String savedDate = (String) SharePrefsUtil.get(context, "withdrawTicketsRemind" + UserInfo.userName, "none");
            // A missing key reads as "none", so the first check for an account on this device
            // always shows the reminder.
            if (!today.equals(savedDate)) {
                showWithdrawTicketsDialog(today);
            }
        }
    }

    /**
     * The date is written before the dialog shows, so closing it by any means still counts as
     * today's reminder. The text is fixed here and does not come from the server.
     */
    private void showWithdrawTicketsDialog(final String today) {
        String content = "恭喜您获得免费提现券3张，请尽快领取！";
        BaseDialog2 withdrawTicketsDialog = new TicketRemindDialog(this, context, "提示", content, "去领取");

        com.cc.ccfinance.utils.SharePrefsUtil.put(context, "withdrawTicketsRemind" + UserInfo.userName, today);
        withdrawTicketsDialog.showDialog();
    }

    /**
     * VerifyDialog receives this fragment with the title, content, image and link from the share
     * information.
     */
    private void showPopupDialog(final String title, final String content, final String imageUrl, final String link) {
        popupDialog = new VerifyDialog(this, context, title, content, imageUrl, link);
        popupDialog.showDialog();
    }

    /**
     * Priority matters only for ordered broadcasts, where a higher value receives earlier.
     */
    private void registerReloadReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(reloadAction);
        context.registerReceiver(reloadReceiver, filter);
    }

    /**
     * For each slot, a server icon whose ID matches the slot index is loaded with the local
     * drawable passed for both fallback arguments; without a match the local drawable is set
     * directly, so every tile ends up with an image.
     */
    private void refreshMenuIcons() {
        for (int i = 0; i < menuImageViews.length; i++) {
            MenuIconBean bean = findMenuIcon(i);
            if (bean != null) {
                com.cc.ccfinance.utils.ImageUtils.loadImageWithPlaceholder(context, menuImageViews[i], bean.getImage1(), menuIconResIds[i],
                        menuIconResIds[i]);
            } else {
                menuImageViews[i].setImageResource(menuIconResIds[i]);
            }
        }
    }

    /**
     * Linear search returning the first bean whose non-empty ID converts to the index: ID "2"
     * matches slot 2, the invite tile. Null or empty IDs are skipped, and a null menuIcons returns
     * null so the local drawable is used.
     */
    private MenuIconBean findMenuIcon(int index) {
        if (menuIcons != null) {
            for (MenuIconBean bean : menuIcons) {
                String id = bean.getID();
                if (!TextUtils.isEmpty(id) && index == com.cc.ccfinance.utils.NumberUtils.toInt(id)) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * The message embeds the server's version string; the link goes to ConfirmDialog along with
     * this fragment.
     */
    private void showUpdateDialog(final String version, final String link) {
        String message = "最新版本" + version + "，是否安装？";
        updateDialog = new ConfirmDialog(this, context, message, link);
        updateDialog.showDialog();
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW; when none exists, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    void openUrl(String url) {
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            com.cc.ccfinance.utils.ToastUtil.show(context, "没有可查看的应用");
        }
    }
}
