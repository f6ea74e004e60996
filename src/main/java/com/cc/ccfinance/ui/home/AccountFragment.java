/*
 * Shows the logged-in user's account figures (debt amount, balance, total interest, invest count,
 * bonus count, integral, auto-purchase state), or a logged-out layout with dash placeholders, and
 * routes taps to the account screens. onCreateView inflates the layout, binds the views in
 * initViews, loads the profile and registers a broadcast receiver. refresh() starts background
 * requests whose onPostExecute methods write straight into the bound TextViews, while
 * updateAccountView() copies static UserInfo fields into the same views. The initialized and
 * pageTracked flags are set only after initViews, so redraws requested earlier by
 * setUserVisibleHint or refresh are skipped. The host activity must implement both
 * ProgressCallback and StatusCallback, which onAttach checks.
 */
package com.cc.ccfinance.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.asynctask.GetUnreadUsemsgNumAsyncTask;
import com.cc.ccfinance.callback.ProgressCallback;
import com.cc.ccfinance.callback.StatusCallback;
import com.cc.ccfinance.constants.MainPage;
import com.cc.ccfinance.entity.BonusNumBean;
import com.cc.ccfinance.entity.InvestListBean;
import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.AutoPurMainActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.ManageMoneyActivity;
import com.cc.ccfinance.ui.account.MessageListActivity;
import com.cc.ccfinance.ui.account.MoneyFlowingWaterActivity;
import com.cc.ccfinance.ui.account.MyReturnedMoneyActivity;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.ui.account.SettingMainActivity;
import com.cc.ccfinance.ui.account.SetttingAutoPurActivity;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.account.verify.SetTradePwdActivity;
import com.cc.ccfinance.ui.base.PageTrackFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MessageDbUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.view.BaseDialog2;
import com.lidroid.xutils.DbUtils;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click listener, so the single onClick switch on view id handles every
 * view wired up in initViews.
 */
public class AccountFragment extends PageTrackFragment implements
        View.OnClickListener {

    /**
     * A Boolean object that stays null until onCreateView sets it, which is why setUserVisibleHint
     * compares with Boolean.TRUE.equals instead of unboxing it.
     */
    private Boolean initialized;
    Context context;
    private Button rechargeButton; // 充值按钮
    private Button withdrawButton; // 提现按钮
    private Button daishouButton;
    private Button loginButton;
    private TextView headerText;
    private TextView footerText;
    private TextView debtAmountText;
    private TextView balanceText;
    private TextView totalInterestText;
    private TextView investCountText;
    private TextView integralText;
    private TextView bonusText;
    private TextView autoText;
    private View rootView;
    private LinearLayout yueLayout; // 余额布局
    private LinearLayout leijiLayout;
    private LinearLayout fuliLayout; // 优惠福利布局
    private LinearLayout jifenLayout; // 积分布局
    private LinearLayout loginLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout autoPurLayout;
    private LinearLayout daishouLayout;

    /**
     * Pull-to-refresh from the top is allowed only while logged in; updateAccountView sets the
     * mode to DISABLED for a logged-out user.
     */
    PullToRefreshScrollView refreshScrollView;
    private TextView welcomeText; // 欢迎语

    // 消息
    TextView numText;

    List<MessageBean> messages;
    /**
     * Sent as the "mode" extra when back_rlt opens MessageListActivity.
     */
    String messageMode = "system";
    private UserFinanceBean userFinance;

    /**
     * Request code used for both routes into SettingMainActivity; onActivityResult only passes the
     * result on to super.
     */
    private int settingRequestCode = 1001;
    /**
     * Overwritten on each navigation in onClick, so it holds only the last intent started from
     * there.
     */
    private Intent nextIntent;

    /**
     * Registered in onCreateView and unregistered in onDestroy(), both through the same context
     * field.
     */
    private BroadcastReceiver updateReceiver = new UserInfoReceiver(this);

    /**
     * Both fields refer to the host activity, cast in onAttach; onResume reads switcher.getCode()
     * and calls switchCallback.onFailure().
     */
    private ProgressCallback switcher;
    private StatusCallback switchCallback;

    private ImageView rightButton;
    private ImageView backButton;

    private RelativeLayout backLayout;
    AlertDialog alertDialog;

    BaseDialog2 dialog;

    /**
     * The one action updateReceiver is registered for, with priority 1000, in
     * registerUpdateReceiver.
     */
    public static final String ACTION_UPDATE_USER_INFO = "Action_Update_UserInfo";
    public static final String MAIN_ACCOUNT = MainPage.Main_Account.getPath();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the container's layout params are not applied to the root view.
        rootView = inflater.inflate(R.layout.layout_main_account_frame_new,
                null);

        // Kept for the receiver registration, the task launches and the dialogs. It has to stay
        // the same object until onDestroy() unregisters the receiver with it.
        context = getActivity();

        // Besides binding the views, initViews creates CCApp.db if it is still null and draws the
        // first logged-in or logged-out state, so the context field must already be set.
        initViews();

        // Both flags are set only after initViews, so a later updateAccountView from refresh
        // always finds the views.
        pageTracked = true;
        initialized = true;

        // Only a logged-in user triggers a profile request. This first load passes true for the
        // dialog flag, unlike the reload in onResume().
        if (UserInfo.isLogined()) {
            loadUserInfo(true);
        }

        registerUpdateReceiver();

        return rootView;
    }

    /**
     * Both casts run on the same activity; if it lacks either interface, the ClassCastException is
     * rethrown with the activity's name and attaching fails at once.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.switcher = (ProgressCallback) activity;
            switchCallback = (StatusCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Switcher");
        }
    }

    /**
     * Redraws from the static UserInfo fields whenever the page becomes visible, but only once
     * onCreateView has set initialized; a visibility call before that does nothing beyond super.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            AppLogger.logWithClassTag(this, "isVisibleToUser");
            if (Boolean.TRUE.equals(initialized)) {
                updateAccountView();
            }
        }
    }

    /**
     * 加载个人信息
     */
    void loadUserInfo(boolean isDialog) {
        // isDialog is passed straight through as the task's second argument: onCreateView passes
        // true, and onResume passes false for its reload. UserInfoCallback receives this fragment.
        new GetInfoAsyncTask(getActivity(), isDialog, true, R.string.string_loading_hard,
                new UserInfoCallback(this)).execute();
    }

    private void loadCardInfo() {
        // Skips the request once GetCardAsnyTask.firstCard is set, so the cards are fetched again
        // only while that static field is null.
        if (GetCardAsnyTask.firstCard == null) {
            new GetCardAsnyTask(getActivity(), false, true,
                    R.string.string_loading_hard, new EmptyCardsCallback(this)).execute();
        }
    }

    private void loadInvestCount(){
        // Uses getActivity() as the context, with showDialog false; the result is shown by
        // InvestCountTask.onPostExecute.
        new InvestCountTask(getActivity(), false, true,R.string.string_loading_hard).execute();
    }

    /**
     * 投资人统计表
     **/
    class InvestCountTask extends CommonAsyncTask<Void, Void, InvestListBean> {


        public InvestCountTask(Context context, boolean showDialog, boolean cancelable, int dialogMsgId) {
            super(context, showDialog, cancelable, dialogMsgId);

        }

        @Override
        public int extractErrcode(InvestListBean result) {
            return result.getErrcode();
        }

        @Override
        protected InvestListBean doInBackground(Void... params) {
            // The method name "c6_get_MyInvest" appears both in the signed parameters and in the
            // URL below, so the two must change together.
            HashMap map = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD,
                    "c6_get_MyInvest",
                    new InvestParamsFiller(this)
            );

            InvestListBean result = null;

            // A network or parse exception is caught and printed, leaving result null, so
            // onPostExecute shows the zero count.
            try {
                String json = NetUtils.postHttps(CCApp.apiBaseUrl + "c6_get_MyInvest", map, "utf-8");
                result = (InvestListBean) JsonUtils.parseJson(json, InvestListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(InvestListBean result) {

            super.onPostExecute(result);

            // A null result and a non-zero errcode both lead to the same zero label.
            if (result != null && result.getErrcode() == 0)

            {
                // Total is a string here: "0" and null both show 0个, while "12" shows 12个.
                // "0".equals(null) is false, so the null test is still reached.
                if ("0".equals(result.getTotal()) || result.getTotal() == null) {
                    investCountText.setText("0个");
                } else {
                    investCountText.setText(result.getTotal() + "个");
                }
            } else {
                investCountText.setText("0个");
            }
        }
    }


    /**
     * 加载优惠券可用数量
     */
    final void loadBonusNum() {

        // Uses the context field set in onCreateView, as loadUnreadMessages does, where the other
        // loaders use getActivity().
        new BonusNumTask(context, false, true,
                R.string.string_loading_hard).execute();

    }

    /**
     * 红包统计表
     **/
    class BonusNumTask extends CommonAsyncTask<Void, Void, BonusNumBean> {


        public BonusNumTask(Context context, boolean showDialog, boolean cancelable, int dialogMsgId) {
            super(context, showDialog, cancelable, dialogMsgId);
        }

        @Override
        public int extractErrcode(BonusNumBean result) {
            return result.getErrcode();
        }

        @Override
        protected BonusNumBean doInBackground(Void... params) {
            // As in InvestCountTask, the method name in the signed parameters must match the URL
            // path below; SessionIdInjector receives this task.
            HashMap map = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD,
                    "c1_getvailableBonusNum",
                    new SessionIdInjector(this)
            );
            String json = null;
            BonusNumBean bonusNum = null;
            // On any exception bonusNum stays null and is returned as such.
            try {
                json = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_getvailableBonusNum", map, "utf-8");
                bonusNum = (BonusNumBean) JsonUtils.parseJson(json, BonusNumBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return bonusNum;
        }

        @Override
        protected void onPostExecute(BonusNumBean result) {

            super.onPostExecute(result);

            // Unlike the invest count, a null result or a non-zero errcode leaves bonusText as it
            // was. Total is numeric: 3 shows 3个, and 0 or a negative value shows 0个.
            if (result != null && result.getErrcode() == 0) {
                if (result.getTotal() > 0) {
                    bonusText.setText(result.getTotal() + "个");
                } else {
                    bonusText.setText("0个");
                }
            }
        }

    }

    /**
     * 更新账户信息
     */
    final void updateAccountView() {
        // Reads only static UserInfo fields and writes only views bound in initViews, so it must
        // not run before initViews.
        if (UserInfo.isLogined()) {
            // The header height is a base value times CCApp.scaledDensity: at 2.0 this gives 155 ×
            // 2.0 = 310 px logged in, against 190 × 2.0 = 380 px logged out.
            headerLayout.getLayoutParams().height = (int) (155 * CCApp.scaledDensity);
            integralText.setText(UserInfo.integral);
            debtAmountText.setText(NumberUtils.formatMoney(UserInfo.debtamount));
            balanceText.setText(NumberUtils.formatMoney(UserInfo.balance2));
            totalInterestText.setText(NumberUtils.formatMoney(UserInfo.total_interest));
            // A null autoInvestorpayment leaves autoText unchanged; "0" shows it as off and any
            // other value shows it as on.
            if (UserInfo.autoInvestorpayment != null) {
                if (UserInfo.autoInvestorpayment.equals("0")) {
                    autoText.setText("未开启");
                } else {
                    autoText.setText("已开启");
                }
            }

            // Logged in, the "-" placeholders are replaced: three amounts and the integral here,
            // and the invest and bonus counts once their tasks finish.
            refreshScrollView.setMode(Mode.PULL_FROM_START);
            daishouLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            welcomeText.setText("Hi,欢迎回来");

        } else {
            headerLayout.getLayoutParams().height = (int) (190 * CCApp.scaledDensity);
            // Logged out, pulling is disabled and every figure is reset to "-".
            refreshScrollView.setMode(Mode.DISABLED);
            daishouLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            debtAmountText.setText("-");
            balanceText.setText("-");
            totalInterestText.setText("-");

            // The invest and bonus counts are written only by the background tasks, so this reset
            // is what clears a previous user's counts after logout.
            investCountText.setText("-");
            bonusText.setText("-");
            integralText.setText("-");

            welcomeText.setText("登录/注册");

            autoText.setText("-");
            numText.setVisibility(View.GONE);
        }

    }

    /**
     * Binds every view the other methods touch, draws the initial state, and only then attaches
     * the click listeners.
     */
    private void initViews() {
        // Creates the shared database only when none exists yet, using the context field.
        if (CCApp.db == null) {
            CCApp.db = DbUtils.create(context, CCApp.databaseName);
        }

        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.back_rlt);
        backLayout.setOnClickListener(this);
        // The back slot is shown and reused: tapping back_rlt opens the message list in onClick.
        backButton.setVisibility(View.VISIBLE);

        rightButton = (ImageView) rootView.findViewById(R.id.right_btn);
        rightButton.setVisibility(View.VISIBLE);

        daishouLayout = (LinearLayout) rootView
                .findViewById(R.id.daishou_layout);
        daishouButton = (Button) rootView.findViewById(R.id.button_daishou);
        loginButton = (Button) rootView.findViewById(R.id.login_btn);
        loginLayout = (LinearLayout) rootView
                .findViewById(R.id.login_linearlayout);
        yueLayout = (LinearLayout) rootView.findViewById(R.id.yue_layout);
        leijiLayout = (LinearLayout) rootView.findViewById(R.id.leiji_layout);
        fuliLayout = (LinearLayout) rootView.findViewById(R.id.fuli_layout);
        jifenLayout = (LinearLayout) rootView.findViewById(R.id.jifen_layout);
        autoPurLayout = (RelativeLayout) rootView
                .findViewById(R.id.autopur_layout);
        withdrawButton = (Button) rootView.findViewById(R.id.withdraw_deposit);
        numText = (TextView) rootView.findViewById(R.id.num_txt);
        numText.setVisibility(View.GONE);
        // The layout uses generic ids here: TextView01 holds the bonus count, textView2 the invest
        // count and TextView03 the integral.
        bonusText = (TextView) rootView.findViewById(R.id.TextView01);

        investCountText = (TextView) rootView.findViewById(R.id.textView2);

        integralText = (TextView) rootView.findViewById(R.id.TextView03);
        debtAmountText = (TextView) rootView.findViewById(R.id.debtamount_txt);
        balanceText = (TextView) rootView.findViewById(R.id.balance_txt);
        autoText = (TextView) rootView.findViewById(R.id.auto_txt);
        totalInterestText = (TextView) rootView
                .findViewById(R.id.total_interest_txt);
        rechargeButton = (Button) rootView.findViewById(R.id.recharge_btn);
        welcomeText = (TextView) rootView.findViewById(R.id.welcome_textview);
        headerLayout = (RelativeLayout) rootView
                .findViewById(R.id.header_layout);

        refreshScrollView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.scrollview_account);
        refreshScrollView.setOnRefreshListener(new AccountRefreshListener(this));

        messages = new ArrayList<MessageBean>();

        // Runs before the listeners are attached; it needs only the views bound above.
        updateAccountView();

        // Each of these routes to onClick, which sends every tap to login first while the user is
        // logged out.
        jifenLayout.setOnClickListener(this);
        fuliLayout.setOnClickListener(this);
        autoPurLayout.setOnClickListener(this);
        leijiLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        daishouLayout.setOnClickListener(this);
        yueLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);

    }

    /**
     * fragment传递参数
     */
    public static Fragment newInstance(String params) {
        // The string is stored under the "params" key only when it is non-null; a null leaves the
        // fragment with no arguments Bundle at all.
        Fragment fragment = new AccountFragment();
        if (params != null) {
            Bundle bundle = new Bundle();
            bundle.putString("params", params);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * For a logged-in user with switcher code 3, this may show the gesture prompt, reloads the
     * counts and, if flagged, the profile; every user then gets a redraw.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (UserInfo.isLogined()) {
            // Code 3 from the host activity gates both the reloads here and the alias call below.
            if (switcher.getCode() == 3) {

                // Mode 0 is MODE_PRIVATE. A user with no stored value gets the default "1", so
                // they are treated the same as one whose flag is "1".
                String gestureStr = context.getSharedPreferences(CCApp.gesturePrefKey, 0).
                        getString(UserInfo.userName, "1");


                if ("1".equals(gestureStr)) {

                    // "showed" is written before the dialog opens, so the prompt is not repeated
                    // for this user even if it is dismissed without action, as long as the stored
                    // key remains.
                    String mapKey0 = "gesture_alert" + UserInfo.userName;
                    String tempStr0 = (String) SharePrefsUtil.get(context, mapKey0, "");

                    if ("".equals(tempStr0)) {
                        SharePrefsUtil.put(context, mapKey0, "showed");

                        showGestureDialog();
                    }

                }
                // pageTracked is already true here, so refresh() also redraws the view.
                refresh();

                // When UserInfo.UPDATE is set, the profile is reloaded with the dialog flag false.
                if (UserInfo.UPDATE == true) {
                    loadUserInfo(false);
                }
            }
            // Called on every resume while logged in, whatever the switcher code is.
            switchCallback.onFailure();
        }

        // Also runs for logged-out users, so coming back after logout resets all figures to "-".
        updateAccountView();

        // This check sits outside the login test, so the alias is set to UserInfo.userName
        // whenever the code is 3.
        if (switcher.getCode() == 3) {
            CCApp.dataManager.setAlias(UserInfo.userName);
        }

    }

    /**
     * 已登录时加载卡片、优惠券、未读消息和投资数据
     */
    @Override
    public void refresh() {
        // The four loaders are started one after another without waiting; the two count tasks each
        // write only their own TextView, so their completion order does not matter.
        super.refresh();
        if (UserInfo.isLogined()) {
            loadCardInfo();
            loadBonusNum();
            loadUnreadMessages();
            loadInvestCount();
        }
        if (pageTracked) {
            updateAccountView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(updateReceiver);
    }

    /**
     * Any tap while logged out goes to login, whichever view was tapped; the switch runs only for
     * a logged-in user.
     */
    @Override
    public void onClick(View view) {
        if (!UserInfo.isLogined()) {
            startLoginActivity();
        } else {

            switch (view.getId()) {
                case R.id.daishou_layout:
                    nextIntent = new Intent(getActivity(),
                            MyReturnedMoneyActivity.class);
                    startActivity(nextIntent);
                    break;
                case R.id.yue_layout:
                    nextIntent = new Intent(getActivity(),
                            MoneyFlowingWaterActivity.class);
                    startActivity(nextIntent);
                    break;
                case R.id.leiji_layout:
                    nextIntent = new Intent(getActivity(), ManageMoneyActivity.class);
                    startActivity(nextIntent);
                    break;
                case R.id.fuli_layout:
                    nextIntent = new Intent(getActivity(), RedPacketDetailActivity.class);
                    startActivity(nextIntent);
                    break;
                case R.id.jifen_layout:
                    startActivity(new Intent(getActivity(), IntegrationActivity.class));
                    break;
                // The three checks run in the same order as in showVerifyDialog. Once they pass,
                // autoInvestorpayment "0" opens the setup screen and "1" opens
                // AutoPurMainActivity; any other value, null included, does nothing.
                case R.id.autopur_layout:
                /*认证*/
                    if (!UserInfo.isDegree() || !UserInfo.isBindCard() || !UserInfo.isTradePwdAdded()) {
                        showVerifyDialog();
                    } else if ("0".equals(UserInfo.autoInvestorpayment)) {
                        nextIntent = new Intent(getActivity(),
                                SetttingAutoPurActivity.class);
                        startActivity(nextIntent);
                    } else if ("1".equals(UserInfo.autoInvestorpayment)) {
                        nextIntent = new Intent(getActivity(),
                                AutoPurMainActivity.class);
                        startActivity(nextIntent);
                    }

                    break;
                case R.id.login_txt:
                    startLoginActivity();
                    break;
                case R.id.login_btn:
                    startLoginActivity();
                    break;
                case R.id.login_linearlayout:
                    // Reached only when logged in, so this case opens SettingMainActivity with
                    // settingRequestCode.
                    if (!UserInfo.isLogined()) {
                        startLoginActivity();
                    } else {
                        startActivityForResult(new Intent(getActivity(),
                                SettingMainActivity.class), settingRequestCode);
                    }
                    break;
                case R.id.back_rlt:
                    Intent intent = new Intent(getActivity(),
                            MessageListActivity.class);
                    intent.putExtra("hz", "hz");
                    intent.putExtra("mode", messageMode);
                    startActivity(intent);
                    break;

                case R.id.right_btn:
                    startActivityForResult(new Intent(getActivity(),
                            SettingMainActivity.class), settingRequestCode);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the unread message count through MessageDbUtils for the current activity.
     */
    public int getAccountState() {
        return MessageDbUtils.getUnreadCount(getActivity());
    }

    /**
     * Returns true only when degree, bank card and trade password are all in place; otherwise it
     * shows the verify dialog for the first missing step and returns false.
     */
    public boolean checkTradeReady() {
        boolean tag = false;
        if (!UserInfo.isDegree()) {
            showVerifyDialog();

        } else if (!UserInfo.isBindCard()) {
            showVerifyDialog();
        } else if (!UserInfo.isTradePwdAdded()) {
            showVerifyDialog();
        } else {
            tag = true;
        }


        return tag;
    }

    /**
     * Picks the message and button text for the first missing step, checked in the same order as
     * startVerifyActivity; returns without a dialog when all three are done.
     */
    private void showVerifyDialog() {

        String title = "提示";
        String info = "";
        String returnText = "返回";
        String confirmText;

        if (!UserInfo.isDegree()) {
            info = getResources().getString(R.string.string_tuoguan);
            confirmText = "认证";
        } else if (!UserInfo.isBindCard()) {
            info = getResources().getString(R.string.string_add_bankcard);
            confirmText = "添加";
        } else if (!UserInfo.isTradePwdAdded()) {
            info = "请先设置交易密码";
            confirmText = "设置";
        } else {
            return;
        }

        // The gesture and bind-card dialogs share the dialog field, so it holds only the most
        // recently created one.
        dialog = new ActionDialog(this, context, title, info, returnText, confirmText);
        dialog.show();
    }

    /**
     * Opens the screen for the first missing step: ID card verification, then bank card, then
     * trade password; does nothing when all three are done.
     */
    final void startVerifyActivity() {
        if (!UserInfo.isDegree()) {
            startActivity(new Intent(context, IDCardVerifyActivity.class));
        } else if (!UserInfo.isBindCard()) {
            startActivity(new Intent(context, SetBankCardActivity.class));
        } else if (!UserInfo.isTradePwdAdded()) {
            startActivity(new Intent(context, SetTradePwdActivity.class));
        }
    }

    /**
     * Called from onResume() once per user name while that user's gesture flag is "1".
     */
    private void showGestureDialog() {
        String title = "提示";
        String info = "开启手势验证，登录更安全";
        String returnText = "下次再说";
        String confirmText = "去设置";

        dialog = new GesturePasswordDialog(this, context, title, info, returnText, confirmText);
        dialog.show();
    }

    private void showBindCardDialog() {
        String title = "提示";
        String info = "请先绑定银行卡";
        String confirmText = "确定";

        dialog = new SimpleDialog(this, context, title, info, confirmText);
        dialog.show();
    }

    /**
     * 注册广播接收器
     */
    private void registerUpdateReceiver() {
        // Priority matters only for ordered broadcasts; 1000 places this receiver near the front
        // for ACTION_UPDATE_USER_INFO.
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(ACTION_UPDATE_USER_INFO);
        context.registerReceiver(updateReceiver, filter);
    }

    /**
     * 提现提示
     */
    private void showCardChangeDialog() {
        // AlertDialog installs its own content when it is shown, so the window is styled and
        // setContentView is called only after show().
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.dialogStyle);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of CCApp.screenWidth: a 1080 px screen gives 864 px, and the int cast drops
        // any fraction.
        p.width = (int) (CCApp.screenWidth * 0.8);
        window.setAttributes(p);
        window.setContentView(R.layout.confirm_dialog);

        TextView view = (TextView) window.findViewById(R.id.tips_txt);
        view.setText("抱歉，您的银行卡更换申请正在审核中，暂时无法提现，请审核后再操作！");

        window.findViewById(R.id.confirm_btn).setOnClickListener(
                new DismissClickListener(this));
    }

    final void loadUnreadMessages() {
        // No dialog is shown; the count is handled by UnreadCountCallback.
        new GetUnreadUsemsgNumAsyncTask(context, false, true,
                R.string.string_loading_hard, new UnreadCountCallback(this))
                .execute();
    }

}
