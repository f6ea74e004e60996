package com.cc.ccfinance.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.asynctask.GetUnreadUsemsgNumAsyncTask;
import com.cc.ccfinance.callback.ProgressCallback;
import com.cc.ccfinance.callback.StatusCallback;
import com.cc.ccfinance.entity.ActivityListBean;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.entity.HelpCommonListBean;
import com.cc.ccfinance.entity.MenuIconBean;
import com.cc.ccfinance.entity.MenuIconListBean;
import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.MessageDetailActivity;
import com.cc.ccfinance.ui.base.BaseActivity;
import com.cc.ccfinance.ui.base.InitHeaderFragmentActivity;
import com.cc.ccfinance.ui.home.AccountFragment;
import com.cc.ccfinance.ui.home.DiscoverFragment;
import com.cc.ccfinance.ui.home.MainRecommendFragment;
import com.cc.ccfinance.ui.home.ProjectListFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MessageDbUtils;
import com.cc.ccfinance.utils.MyReceiver;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.ViewCleanup;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends InitHeaderFragmentActivity implements
        OnClickListener, StatusCallback, ProgressCallback {
    public final static String TAG = "MainActivity";

    /**
     * Tab code to open on the next onResume, in the range 0..3 used by onUpdate. The value -1
     * means none. It is reset after one use.
     */
    public static int pendingTab = -1;

    /**
     * One-shot flag. onCreate consumes it once and clears it, so the share link opens at most once
     * per time it is set.
     */
    public static boolean splashPending = false;

    /**
     * When set, onResume opens the last received message, if any, and reloads user info, then
     * clears the flag.
     */
    public static boolean needsUserRefresh = false;

    // 首页推荐
    private static MainRecommendFragment homeFragment;
    // 新首页
    private static ProjectListFragment listFragment;
    // 账户
    private static AccountFragment accountFragment;
    // 客服
    private static DiscoverFragment helpFragment;

    private LinearLayout radioRecommend, radioList, radioAccount, radioAbout, radioHelp;

    private ImageView recommendImg1, listImg1, accountImg1, helpImg1;
    private ImageView recommendImg2, listImg2, accountImg2, helpImg2;

    // 新消息通知
    public static ImageView tipImageView2;

    public static ImageView tipImageView3;

    // 底部按钮文字
    private TextView bottomRecommendTxt, bottomListTxt, bottomAccountTxt, bottomHelpTxt;

    private FragmentManager fragmentManager;

    private ArrayList<Fragment> fragments;

    /**
     * Both flags are only ever set to true in this class.
     */
    public static boolean hasNewActivity = false;

    public static boolean hasNewMessage = false;

    private long exitTime;

    // 获取菜单图标
    private List<MenuIconBean> menuIcons;

    private ImageView[] selectedIcons;
    private ImageView[] normalIcons;
    private int[] selectedIconRes;
    private int[] normalIconRes;
    private TextView[] tabTexts;
    // 点击的哪个tab
    private int currentTab = 0;

    /**
     * Nothing is written to outState, and super is not called, so no fragment or tab state is
     * carried across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态，Fragment 在 onCreate 中重新创建
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static fragment fields may still point at fragments of an earlier instance (restored
        // state, or a second MainActivity after login or a push). They are cleared before
        // super.onCreate so that onClick builds fresh ones and adds them to this instance's
        // fragments list.
        homeFragment = null;
        listFragment = null;
        accountFragment = null;
        helpFragment = null;
        if (savedInstanceState != null) {
            AppLogger.logWithClassTag(this, "savedInstanceState is not null");
        } else {
            AppLogger.logWithClassTag(this, "savedInstanceState is null");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_content);
        fragments = new ArrayList<Fragment>();
        initViews();
        UmengUpdateAgent.setDeltaUpdate(true);
        // Update checks are allowed on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.update(getApplicationContext());
        initLocation();
        AppLogger.logWithClassTag(this, "onCreate");
        Object isShow = SharePrefsUtil.get(activityContext,
                "ShowActivityWebViewActivity", true);
        // Runs only for this channel name. The pref defaults to true when it has never been
        // written.
        if ("wandoujiahuodong".equals(CCApp.channelName) && isShow != null && (Boolean) isShow) {
            startActivity(new Intent(this, ActivityWebViewActivity.class));
        }
        OnlineConfigAgent.getInstance().updateOnlineConfig(activityContext);

        if (splashPending) {
            if (SplashActivity.shareLink != null) {
                BrowserLauncher.openBrowser(activityContext, SplashActivity.shareLink,
                        SplashActivity.shareTitle, true);
            }
            splashPending = false;
        }
        getSwipeBackLayout().setEnableGesture(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.isBackground = false;

        // Codes outside 0..3 are ignored but still left pending.
        if (pendingTab >= 0 && pendingTab <= 3) {
            onUpdate(pendingTab, AccountFragment.MAIN_ACCOUNT);
            pendingTab = -1;
        }

        if (needsUserRefresh) {
            // The detail screen opens if any one of the three fields is set. The others may be
            // passed as null extras.
            if (MyReceiver.lastTitle != null || MyReceiver.lastContent != null
                    || MyReceiver.lastTime != null) {
                startActivity(new Intent(activityContext, MessageDetailActivity.class)
                        .putExtra("title", MyReceiver.lastTitle)
                        .putExtra("time", MyReceiver.lastTime)
                        .putExtra("content", MyReceiver.lastContent));
            }

            needsUserRefresh = false;
            UserInfo.initUserInfoWithSharedPreferences(this);
            new GetInfoAsyncTask(this, false, true, R.string.string_loading_hard, false,
                    new MainFinanceCallback(this)).execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logWithClassTag(this, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.logWithClassTag(this, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logWithClassTag(this, "onDestroy");
        ViewCleanup.release();
    }

    private void initViews() {
        // The shared instance is created here once. checkUnreadMessages and hasUnreadMessage both
        // use it, so this must run before them.
        if (CCApp.db == null) {
            CCApp.db = DbUtils.create(activityContext, CCApp.databaseName);
        }
        fragmentManager = getSupportFragmentManager();
        menuIcons = new ArrayList<MenuIconBean>();
        // 获取组件
        radioRecommend = (LinearLayout) findViewById(R.id.radio_recommend);
        radioList = (LinearLayout) findViewById(R.id.radio_list);
        radioAccount = (LinearLayout) findViewById(R.id.radio_account);
        radioAbout = (LinearLayout) findViewById(R.id.radio_about);
        radioHelp = (LinearLayout) findViewById(R.id.radio_help);

        recommendImg1 = (ImageView) findViewById(R.id.recommend_img1);
        listImg1 = (ImageView) findViewById(R.id.list_img1);
        accountImg1 = (ImageView) findViewById(R.id.account_img1);
        helpImg1 = (ImageView) findViewById(R.id.help_img1);

        recommendImg2 = (ImageView) findViewById(R.id.recommend_img2);
        listImg2 = (ImageView) findViewById(R.id.list_img2);
        accountImg2 = (ImageView) findViewById(R.id.account_img2);
        helpImg2 = (ImageView) findViewById(R.id.help_img2);

        tipImageView2 = (ImageView) findViewById(R.id.tip_imageview2);

        tipImageView3 = (ImageView) findViewById(R.id.tip_imageview3);

        bottomRecommendTxt = (TextView) findViewById(R.id.bottom_recommend_txt);
        bottomListTxt = (TextView) findViewById(R.id.bottom_list_txt);
        bottomAccountTxt = (TextView) findViewById(R.id.bottom_account_txt);
        bottomHelpTxt = (TextView) findViewById(R.id.bottom_help_txt);

        // All four arrays share one index order: 0 recommend, 1 list, 2 help, 3 account. This is
        // the same order as currentTab, onUpdate codes and the tab0..tab3 drawables. Note that
        // help comes before account here, unlike the field order.
        selectedIcons = new ImageView[] { recommendImg1, listImg1, helpImg1, accountImg1 };
        normalIcons = new ImageView[] { recommendImg2, listImg2, helpImg2, accountImg2 };
        selectedIconRes = new int[] { R.drawable.tab0_selected_new, R.drawable.tab1_selected_new,
                R.drawable.tab2_selected_new, R.drawable.tab3_selected_new };
        normalIconRes = new int[] { R.drawable.tab0_normal_new, R.drawable.tab1_normal_new,
                R.drawable.tab2_normal_new, R.drawable.tab3_normal_new };
        tabTexts = new TextView[] { bottomRecommendTxt, bottomListTxt, bottomHelpTxt,
                bottomAccountTxt };

        // 设置监听器
        radioRecommend.setOnClickListener(this);
        radioList.setOnClickListener(this);
        radioAccount.setOnClickListener(this);
        // No branch in onClick matches radioAbout, so tapping it only re-applies
        // highlightTab(currentTab).
        radioAbout.setOnClickListener(this);
        radioHelp.setOnClickListener(this);

        // This adds homeFragment as the only entry, matching the initial currentTab of 0.
        showDefaultFragment();

        new MenuIconTask(activityContext, false, true, R.string.string_loading_hard).execute();

        new ActivityListTask(activityContext, false, true, R.string.string_loading_hard).execute();

        // Unread-message lookup runs only for a logged-in user. The system message check always
        // runs.
        if (UserInfo.isLogined()) {
            // 有未读消息
            checkUnreadMessages();
        }
        checkSysMessages();
    }

    /**
     * 异步获取活动列表
     * 
     */
    class ActivityListTask extends CommonAsyncTask {

        public ActivityListTask(Context context, boolean moreResult, boolean isDeault,
                int deaultResId) {
            super(context, moreResult, isDeault, deaultResId);
        }

        @Override
        protected ActivityListBean doInBackground(Object... params) {
            return fetchActivityList();
        }

        @Override
        protected void onPostExecute(Object result) {
            onActivityLoaded((ActivityListBean) result);

        }

        protected ActivityListBean fetchActivityList(Void... params) {
            ActivityListBean bean = null;
            HashMap originalParams = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c8_getActivityList",
                    new MainSessionParamsFiller(this));
            try {
                String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c8_getActivityList",
                        originalParams, "utf-8");
                bean = (ActivityListBean) JsonUtils.parseJson(json, ActivityListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return bean;
        }

        /**
         * A red dot is shown only when the total is neither empty nor "0", and the first list
         * entry is both newer than savedLatestActivityTime and in state "1". For example, a saved
         * time of 100 and a first entry of 120 with state "1" light tipImageView2. Only the first
         * entry is examined.
         */
        protected void onActivityLoaded(ActivityListBean bean) {
            super.onPostExecute(bean);
            if (bean != null && bean.getErrcode() == 0
                    && !"0".equals(bean.getTotal()) && !TextUtils.isEmpty(bean.getTotal())
                    && bean.getList() != null) {
                if (bean.getList().get(0) != null) {

                    long lastActivityTime = NumberUtils.parseLongSafe(bean.getList().get(0).getTimestamp());
                    long saveLastActivityTime = (Long) SharePrefsUtil.get(activityContext,
                            "savedLatestActivityTime", 0L);
                    if (saveLastActivityTime < lastActivityTime
                            && "1".equals(bean.getList().get(0).getState())) {
                        hasNewActivity = true;
                        tipImageView2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int extractErrcode(Object obj) {
            ActivityListBean bean = (ActivityListBean) obj;
            return bean.getErrcode();
        }

    }

    /**
     * 异步获取菜单图标
     * 
     */
    class MenuIconTask extends CommonAsyncTask {

        public MenuIconTask(Context context, boolean moreResult, boolean isDeault, int deaultResId) {
            super(context, moreResult, isDeault, deaultResId);
        }

        @Override
        protected MenuIconListBean doInBackground(Object... params) {
            return fetchMenuIcons();
        }

        @Override
        protected void onPostExecute(Object result) {
            onMenuIconsLoaded((MenuIconListBean) result);
        }

        protected MenuIconListBean fetchMenuIcons(Void... params) {
            MenuIconListBean bean = null;
            HashMap originalParams = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c7_get_menuIcon",
                    new MainEmptyParamsFiller(this));
            try {
                String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c7_get_menuIcon",
                        originalParams, "utf-8");
                bean = (MenuIconListBean) JsonUtils.parseJson(json, MenuIconListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return bean;
        }

        /**
         * When errcode is non-zero, menuIcons keeps its previous value, so refreshMenuIcons falls
         * back to the built-in drawables. A null bean changes nothing.
         */
        protected void onMenuIconsLoaded(MenuIconListBean bean) {
            super.onPostExecute(bean);
            if (bean != null) {
                if (bean.getErrcode() == 0) {
                    menuIcons = bean.getList();
                }
                refreshMenuIcons();
                highlightTab(currentTab);
            }
        }

        @Override
        public int extractErrcode(Object obj) {
            MenuIconListBean bean = (MenuIconListBean) obj;
            return bean.getErrcode();
        }

    }

    /**
     * Fixed at four slots, one per tab index.
     */
    private void refreshMenuIcons() {
        for (int i = 0; i < 4; i++) {
            MenuIconBean icon = getMenuIcon(i);
            if (icon != null) {
                // The built-in drawable is passed for each slot alongside the remote image, in
                // both the selected and normal states.
                ImageUtils.loadImageKeepPlaceholder(activityContext, selectedIcons[i],
                        icon.getImage1(), selectedIconRes[i]);
                ImageUtils.loadImageKeepPlaceholder(activityContext, normalIcons[i],
                        icon.getImage2(), normalIconRes[i]);
            } else {
                selectedIcons[i].setImageResource(selectedIconRes[i]);
                normalIcons[i].setImageResource(normalIconRes[i]);
            }
        }
    }

    /**
     * Matches an icon by its ID parsed as an int. Entries with an empty ID are skipped, and the
     * first match wins. For example, ID "2" goes to slot 2, the help tab. It returns null when
     * nothing matches or the list is null.
     */
    private MenuIconBean getMenuIcon(int id) {
        if (menuIcons != null) {
            for (MenuIconBean icon : menuIcons) {
                String code = icon.getID();
                if (!TextUtils.isEmpty(code) && id == NumberUtils.parseIntSafe(code)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private void showDefaultFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        homeFragment = new MainRecommendFragment();
        fragments.add(homeFragment);
        transaction.add(R.id.content_frame, homeFragment);
        transaction.commit();
    }

    /**
     * The loop treats f only if it is already in fragments. Callers therefore add a new fragment
     * to the list before calling this. Every other entry gets the same call. All changes go into
     * one transaction committed at the end.
     */
    private void switchFragment(Fragment f) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment == f) {
                if (!f.isAdded()) {
                    transaction.add(R.id.content_frame, f);
                } else {
                    transaction.show(f);
                }
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press counts, so holding the key does not trigger an
        // exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // A second press within 3000 ms kills the process. Otherwise a toast is shown and the
            // time recorded. exitTime starts at 0, so the first press always shows the toast.
            // Returning false without calling super keeps back from finishing the activity.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                ToastUtil.show(MainActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onUpdate(int fragmentCode, String name) {
        switch (fragmentCode) {
            case 0:
                onClick(radioRecommend);
                break;
            case 1:
                onClick(radioList);
                break;
            case 2:
                onClick(radioHelp);
                break;
            case 3:
                onClick(radioAccount);
                break;
            default:
                break;
        }
    }

    @Override
    public int getCode() {
        return currentTab;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onClick(View v) {
        // Tapping the current tab returns before refresh and highlighting. A new fragment is
        // created only the first time its tab is chosen.
        if (v == radioRecommend) {
            // 相同的选项不作反应。
            if (currentTab == 0) {
                return;
            } else {
                currentTab = 0;
            }
            if (homeFragment == null) {
                homeFragment = new MainRecommendFragment();
                fragments.add(homeFragment);
            }

            switchFragment(homeFragment);
            homeFragment.refresh();
        } else if (v == radioList) {

            if (currentTab == 1) {
                return;
            } else {
                currentTab = 1;
            }

            if (listFragment == null) {
                listFragment = ProjectListFragment.newInstance(this, "");
                fragments.add(listFragment);
            }
            // Unlike the other tabs, listFragment gets no refresh call after switching.
            switchFragment(listFragment);
        } else if (v == radioAccount) {
            if (currentTab == 3) {
                return;
            } else {
                currentTab = 3;
            }
            if (accountFragment == null) {
                accountFragment = new AccountFragment();
                fragments.add(accountFragment);
            }
            switchFragment(accountFragment);
            accountFragment.refresh();
        } else if (v == radioHelp) {
            if (currentTab == 2) {
                return;
            } else {
                currentTab = 2;
            }
            if (helpFragment == null) {
                helpFragment = new DiscoverFragment();
                fragments.add(helpFragment);
            }
            switchFragment(helpFragment);
            helpFragment.refresh();
        }
        highlightTab(currentTab);
    }

    /**
     * Each tab stacks two icons. Only alpha changes: the chosen tab shows its selected icon and
     * pink text, and the others show their normal icon and gray text.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < 4; i++) {
            if (i == position) {
                selectedIcons[i].setAlpha(1.0f);
                normalIcons[i].setAlpha(0.0f);
                tabTexts[i].setTextColor(getResources().getColor(R.color.text_dark_pink));
            } else {
                selectedIcons[i].setAlpha(0.0f);
                normalIcons[i].setAlpha(1.0f);
                tabTexts[i].setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    /**
     * Rules: a null local list queries the network. An empty list does not. Any message with state
     * "0" shows tipImageView3 and skips the network. A non-empty list with no "0" queries the
     * network. For example, ["1","0"] shows the dot, while ["1","1"] queries.
     */
    private void checkUnreadMessages() {

        boolean queryNetwork;
        List<MessageBean> messages = MessageDbUtils.loadMessages(CCApp.db);
        if (messages != null) {
            // 本地消息为空时不查询网络
            queryNetwork = false;
            for (MessageBean msg : messages) {
                if ("0".equals(msg.getState())) {
                    tipImageView3.setVisibility(View.VISIBLE);
                    queryNetwork = false;
                    break;
                }
                // This is set after each non-"0" message. A later "0" message overrides it through
                // the break.
                queryNetwork = true;
            }
        } else {
            queryNetwork = true;
        }
        if (queryNetwork) {
            new GetUnreadUsemsgNumAsyncTask(activityContext, false, true, R.string.string_loading_hard,
                    new MainUnreadCallback(this)).execute();
        }
    }

    LocationManager locationManager;

    private void initLocation() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        List<String> list = locationManager.getProviders(true);
        // Only the network provider is used, and only while it is enabled.
        if (list != null && list.contains(LocationManager.NETWORK_PROVIDER)) {
            String provider = LocationManager.NETWORK_PROVIDER;
            // 上次缓存位置
            Location location = locationManager.getLastKnownLocation(provider);
            // A cached fix is applied at once so the coordinates are available before the first
            // update.
            if (location != null) {
                updateLocation(location);
            }
            // A zero interval and zero distance ask for every update the provider delivers.
            locationManager.requestLocationUpdates(provider, 0l, 0f, new MainLocationListener(this));
        }
    }

    void updateLocation(Location location) {
        CCApp.latitude = location.getLatitude();
        CCApp.longitude = location.getLongitude();
        AppLogger.logWithClassTag(this, "维度：" + location.getLatitude() + "\n经度："
                + location.getLongitude());
    }

    // 查询系统消息
    private void checkSysMessages() {

        new SysMessageTask(activityContext, false, true, R.string.string_loading_hard).execute();

    }

    // 查询最新消息
    private void checkProductMessages() {
        new ProductMessageTask(activityContext, false, true, R.string.string_loading_hard).execute();

    }

    /**
     * 异步获取帮助的数据
     * 
     */
    class SysMessageTask extends CommonAsyncTask {

        public SysMessageTask(Context context, boolean moreResult, boolean isDeault, int deaultResId) {
            super(context, moreResult, isDeault, deaultResId);
        }

        @Override
        protected HelpCommonListBean doInBackground(Object... params) {
            return fetchSysSections();
        }

        @Override
        protected void onPostExecute(Object result) {
            onSysLoaded((HelpCommonListBean) result);
        }

        protected HelpCommonListBean fetchSysSections(Void... params) {
            HelpCommonListBean bean = null;
            HashMap originalParams = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_get_sections",
                    new MainPrimaryCodeParamsFiller(this));
            ApiParams.buildUrl(originalParams);
            try {
                String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_sections",
                        originalParams, "utf-8");
                bean = (HelpCommonListBean) JsonUtils.parseJson(json, HelpCommonListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        /**
         * The system check chains to checkProductMessages whenever it finds nothing new, including
         * a null bean, an error, a "0" total or an empty list. The product check runs only in that
         * case.
         */
        protected void onSysLoaded(HelpCommonListBean bean) {
            super.onPostExecute(bean);

            if (bean != null && bean.getErrcode() == 0
                    && !"0".equals(bean.getTotal())) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    long lastTime = bean.getList().get(0).getTimestamp();
                    long readTime = (Long) SharePrefsUtil.get(activityContext, "SysReadDate", 0L);
                    long setReadDate = (Long) SharePrefsUtil.get(activityContext, "SysSetReadDate",
                            0L);
                    // An unchanged latest timestamp is not enough on its own. Stored type "0"
                    // entries newer than SysSetReadDate are then checked for an unread one.
                    if (lastTime == readTime) {
                        if (hasUnreadMessage("0", setReadDate)) {
                            hasNewMessage = true;
                            tipImageView2.setVisibility(View.VISIBLE);
                        } else {
                            checkProductMessages();
                        }
                    } else {
                        hasNewMessage = true;
                        tipImageView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkProductMessages();
                }

            } else {
                checkProductMessages();
            }

        }

        @Override
        public int extractErrcode(Object obj) {
            HelpCommonListBean bean = (HelpCommonListBean) obj;
            return bean.getErrcode();
        }

    }

    /**
     * 异步获取帮助的数据
     * 
     */
    class ProductMessageTask extends CommonAsyncTask {

        public ProductMessageTask(Context context, boolean moreResult, boolean isDeault,
                int deaultResId) {
            super(context, moreResult, isDeault, deaultResId);
        }

        @Override
        protected HelpCommonListBean doInBackground(Object... params) {
            return fetchProductSections();
        }

        @Override
        protected void onPostExecute(Object result) {
            onProductLoaded((HelpCommonListBean) result);
        }

        protected HelpCommonListBean fetchProductSections(Void... params) {
            HelpCommonListBean bean = null;
            HashMap originalParams = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c1_get_sections",
                    new MainSecondaryCodeParamsFiller(this));
            ApiParams.buildUrl(originalParams);
            try {
                String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_sections",
                        originalParams, "utf-8");
                bean = (HelpCommonListBean) JsonUtils.parseJson(json, HelpCommonListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        /**
         * The product check mirrors the system one, using type "1" and the Product* prefs, but it
         * ends the chain and never hides the dot.
         */
        protected void onProductLoaded(HelpCommonListBean bean) {
            super.onPostExecute(bean);
            if (bean != null && bean.getErrcode() == 0
                    && !"0".equals(bean.getTotal()) && bean.getList() != null
                    && bean.getList().size() > 0) {
                long lastTime = bean.getList().get(0).getTimestamp();
                long readTime = (Long) SharePrefsUtil.get(activityContext, "ProductReadDate", 0L);
                long setReadDate = (Long) SharePrefsUtil.get(activityContext,
                        "ProductSetReadDate", 0L);
                if (lastTime == readTime) {
                    if (hasUnreadMessage("1", setReadDate)) {
                        hasNewMessage = true;
                        tipImageView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    hasNewMessage = true;
                    tipImageView2.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public int extractErrcode(Object obj) {
            HelpCommonListBean bean = (HelpCommonListBean) obj;
            return bean.getErrcode();
        }

    }

    /**
     * 检查未读消息
     */
    private boolean hasUnreadMessage(String function, Long time) {
        try {
            List<HelpCommonBean> list = CCApp.db
                    .findAll(Selector.from(HelpCommonBean.class).where("type", "=", function)
                            .and("timestamp", ">", time));
            if (list != null && list.size() > 0) {
                for (HelpCommonBean bean : list) {
                    if (bean.state == null) {
                        return true;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

}
