/*
 * Shows one investment project fetched from the server and runs the purchase flow that starts from
 * it. initViews binds the views and starts LoadDetailTask, which posts a signed "c1_get_debt"
 * request in the background and parses the reply into a ProjectDetailBean. On success the bean is
 * stored in projectBean and bindProjectDetail fills the views, derives the sold, total and inbox
 * amounts, and sets the buy button through updateBuyButton. The buy tap checks login, identity,
 * bank card and trade password; a login detour sets loginPending, and onResume picks the flow back
 * up through buyPending and goToBuy. DetailHandler applies countdown text to the button and, on
 * its final message, re-enables buying and reloads the details.
 */
package com.cc.ccfinance.ui.product;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.verify.IDCardVerifyActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.account.verify.SetTradePwdActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ShareHelper;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.BaseDialog2;
import com.cc.ccfinance.view.SeekArc;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 项目详情
 *
 */
public class ProductDetailActivity extends InitHeaderActivity implements View.OnClickListener {

    private TextView bonusTagText;  // 加息标志
    private TextView percentageText; // %
    private TextView activityText;  // 活动详情
    private TextView increaseRateText; //加息利率

    private TextView giftText;        //赠送标签
    private SeekArc progressArc; //圆形进度条
    private TextView priceText; // 投资总额
    private TextView periodText; //期限
    private TextView interestModeText;//计息方式
    private TextView repayModeText;//还款方式
    private TextView startTimeText;//开始时间
    private TextView rateText;//利率
    private TextView timeStyleText;//类型
    private TextView moneyLeftText;//可投金额
    private TextView buyMinText;//起投
    /**
     * Together with newBuyMaxLayout, shown only for type "33" projects in bindProjectDetail and
     * hidden for every other type.
     */
    private TextView newFlagText;
    private LinearLayout newBuyMaxLayout;
    private TextView newBuyMaxText;

    private Button buyButton;//购买按钮
    private LinearLayout introLayout, buyRecordLayout, repayPlanLayout;
    /**
     * Hidden when the bean's surety link is empty; a tap opens the intro screen at index 3.
     */
    private LinearLayout baofugsLayout;
    /**
     * 详情内容布局，加载完成后显示
     */
    private LinearLayout contentLayout;
    private LinearLayout extraLayout;
    private PullToRefreshScrollView refreshScrollView;


    /**
     * Read from the "id" intent extra in initViews and forwarded to BuyActivity as "debtid".
     */
    String projectId = "";
    private Intent intent = null;
    BaseDialog2 dialog = null;
    /**
     * Set in bindProjectDetail to totalAmount minus soldAmount and passed to BuyActivity as a
     * string under "syje".
     */
    private double remainingAmount = 0d;
    AlertDialog calculateDialog = null;
    /**
     * soldAmount, totalAmount and inboxAmount are overwritten only when the bean's inbox field is
     * non-empty. Otherwise they keep these defaults, so the progress ratio is 0/1 = 0 rather than
     * a division by zero.
     */
    private double soldAmount = 0d;
    private double totalAmount = 1d;
    private double inboxAmount = 0;
    /**
     * Start time in epoch milliseconds, parsed from the bean's start field on every bind.
     */
    long startTimeMillis = 0;
    TextView dialogPriceText;
    /**
     * Created lazily by startCountdown, and cancelled both in onDestroy and by DetailHandler
     * message 2.
     */
    private Timer countdownTimer;
    /**
     * Always shows one decimal place, e.g. 12f formats as "12.0".
     */
    private DecimalFormat rateFormat = new DecimalFormat("#0.0");
    //项目详情对象
    ProjectDetailBean projectBean;
    //进入购买前的判断标志
    boolean buyPending = false;
    //私有的专属登陆标志
    private boolean loginPending = false;
    /**
     * Receives countdown text (what 1) and the countdown-finished signal (what 2).
     */
    DetailHandler detailHandler = new DetailHandler(this);
    private String progressLink;

    /**
     * Created during activity construction on the main thread, so ProgressThread's messages are
     * handled on the main looper.
     */
    private ProgressHandler progressHandler = new ProgressHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_new);
        //初始化头部布局
        initHeader("项目详情");
        //初始化UI
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
    * 再次进入或者重新授权
    * */
    @Override
    protected void onResume() {
        super.onResume();
        //私有的登陆标志，表示购买过程中未登陆
        if (loginPending) {
            // Cleared first so that each login detour resumes the purchase only once.
            loginPending = false;
            //已登陆用户
            if (UserInfo.isLogined()) {
                //一旦登录，立即继续购买流程
                buyPending = true;
                //未开户/认证/添加银行卡，去认证
                if (!UserInfo.isDegree() || !UserInfo.isBindCard() || !UserInfo.isTradePwdAdded()) {
                    // Returning here leaves buyPending true, so the next onResume, after the user
                    // comes back from verification, reaches goToBuy if every check then passes.
                    goToVerification();
                    return;
                } else {
                    //项目Type==33，新手标。
                    if (projectBean.getType().trim().equals("33")) {
                        //判断是否是新手登陆
                        if ("1".equals(UserInfo.newbiePrincipal)) {
                            buyButton.setEnabled(true);
                        } else if ("0".equals(UserInfo.newbiePrincipal)) {
                            // For newbie-only projects, "0" disables the button and cancels the
                            // pending buy, and "1" enables it. Any other value leaves the button
                            // as bindProjectDetail set it.
                            buyButton.setEnabled(false);
                            buyButton.setText("仅限新手购买");
                            buyPending = false;
                        }
                    }
                }
            }
        }
        // Reached in the same call right after a successful login detour, or on a later resume
        // while a buy is still pending.
        if (buyPending) {
            buyPending = false;
            // All four checks are repeated, because the user may have left verification without
            // finishing it.
            if (UserInfo.isLogined() && UserInfo.isDegree() && UserInfo.isBindCard() && UserInfo.isTradePwdAdded()) {
                goToBuy();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1, which goToBuy uses, is handled. The activity closes
        // when BuyActivity reports "buy_state" as true.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1) {
                    //提交购买成功
                    boolean paySuccess = data.getBooleanExtra("buy_state", false);
                    if (paySuccess) {
                        finish();
                    }
                }
                break;

        }
    }

    private void initViews() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sview);
        // Only a pull from the top triggers a refresh.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new ProductDetailRefreshListener(this));
        contentLayout = (LinearLayout) findViewById(R.id.layout_ll);
        //右部区域文字
        rightText.setText("分 享");
        rightText.setVisibility(View.VISIBLE);
        projectId = getIntent().getStringExtra("id");
        buyButton = (Button) findViewById(R.id.buyitnow);
        //项目介绍
        introLayout = (LinearLayout) findViewById(R.id.xiangmujieshao);
        //购买记录
        buyRecordLayout = (LinearLayout) findViewById(R.id.guomaijilu);
        //还款计划
        repayPlanLayout = (LinearLayout) findViewById(R.id.huikuanjihua);
        baofugsLayout = (LinearLayout) findViewById(R.id.baofugs_rl);
        bonusTagText = (TextView) findViewById(R.id.bonus_tag_txt);//加息
        giftText = (TextView) findViewById(R.id.gift_txt);
        increaseRateText = (TextView) findViewById(R.id.txt_increaserate);
        percentageText = (TextView) findViewById(R.id.txt_percentage2);
        newFlagText = (TextView) findViewById(R.id.new_flag);
        newBuyMaxLayout = (LinearLayout) findViewById(R.id.new_buy_max);
        newBuyMaxText = (TextView) findViewById(R.id.new_buy_max_txt);
        buyMinText = (TextView) findViewById(R.id.buy_min_txt);
        timeStyleText = (TextView) findViewById(R.id.time_style_textview);
        rateText = (TextView) findViewById(R.id.txt_num);
        progressArc = (SeekArc) findViewById(R.id.seek_bar);
        priceText = (TextView) findViewById(R.id.txt_price);
        moneyLeftText = (TextView) findViewById(R.id.txt_money_left);
        periodText = (TextView) findViewById(R.id.txt_xj);
        interestModeText = (TextView) findViewById(R.id.project_jxfs_txt);
        repayModeText = (TextView) findViewById(R.id.project_hkfs_txt);
        startTimeText = (TextView) findViewById(R.id.project_startTime_txt);
        activityText = (TextView) findViewById(R.id.activity_textView);

        buyButton.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        buyRecordLayout.setOnClickListener(this);
        repayPlanLayout.setOnClickListener(this);
        baofugsLayout.setOnClickListener(this);
        activityText.setOnClickListener(this);

        // Kept disabled until updateBuyButton or the newbie check decides the state from the
        // loaded project.
        buyButton.setEnabled(false);

        // The content stays invisible until bindProjectDetail shows it, so empty fields are never
        // displayed. The task shows a cancelable progress message while it loads.
        contentLayout.setVisibility(View.INVISIBLE);
        new LoadDetailTask(this, true, true, R.string.string_loading_hard).execute();

    }

    /**
     * 退出时取消定时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown task so it does not keep firing after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Splits the time left until startTime into whole days, hours, minutes and seconds by integer
     * division, without zero padding. For example, an offset of 90,061,000 ms gives 1 day, 1 hour,
     * 1 minute and 1 second, shown as "倒计时：1天1:1:1". When the start time has already passed, the
     * buy-now label is returned instead.
     */
    String caculateTimeoffset(long startTime) {

        String style = null;

        // 开始时间大于当前时间，才倒计时
        if (startTime > (new Date()).getTime()) {
            long offset = startTime - (new Date()).getTime();
            long day = offset / (1000 * 60 * 60 * 24);
            long hour = (offset - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minute = (offset - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
            long second = (offset - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
            System.out.println(day + "天" + hour + ":" + minute + ":" + second);
            style = "倒计时：" + day + "天" + hour + ":" + minute + ":" + second;
        } else {
            // 恢复原始购买按钮状态
            style = getBuyNowLabel();
        }
        return style;
    }

    /**
     * The null guard means repeated loads schedule only one task. The timer is a daemon, so it
     * does not keep the process alive, and it fires immediately and then every 1000 ms.
     */
    public void startCountdown() {
        //定时器
        if (countdownTimer == null) {
            countdownTimer = new Timer(true);
            TimerTask timerTask = new CountdownTask(this);
            countdownTimer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    public void onClick(View item) {
        switch (item.getId()) {
            case R.id.activity_textView:
                // The activity link opens in the browser only when the bean carries a non-empty
                // URL.
                if (!TextUtils.isEmpty(projectBean.getActivity_url())) {
                    BrowserLauncher.openBrowser(context, projectBean.getActivity_url(), "活动详情", true);
                }
                break;
            case R.id.xiangmujieshao:
                // Indices 0 to 3 select which section ProductIntroActivity shows, matching the
                // four layouts wired in initViews.
                openProjectIntro(0);
                break;
            case R.id.guomaijilu:
                openProjectIntro(1);
                break;
            case R.id.huikuanjihua:
                openProjectIntro(2);
                break;
            case R.id.baofugs_rl:
                openProjectIntro(3);
                break;
            case R.id.buyitnow:
                //已登录
                if (UserInfo.isLogined()) {
                    //已完成认证、绑卡并设置交易密码
                    if (UserInfo.isDegree() && UserInfo.isBindCard() && UserInfo.isTradePwdAdded()) {
                        goToBuy();
                    } else {
                        // Logged in but not fully verified, so a dialog names the first missing
                        // step.
                        showVerifyDialog();
                    }
                } else {
                    // Set before leaving, so that onResume can tell this return came from a login
                    // that began at the buy button.
                    loginPending = true;
                    toLogin();
                }
                break;
            case R.id.right_img_btn:
                // Reloads the project with the same blocking progress message used on first load.
                new ProductDetailActivity.LoadDetailTask(ProductDetailActivity.this, true, true, R.string.string_loading_hard).execute();
                break;
        }
    }

    private void goToBuy() {

        // Buying is refused when the whole amount is taken but not all of it is in inbox. For
        // example, with total 10000, inboxtmp 10000 and inbox 8000 the toast is shown; with inbox
        // 10000 the purchase screen opens.
        if (soldAmount == totalAmount && inboxAmount < totalAmount) {
            ToastUtil.show(this, "正在等待其他用户付款，请您稍后再试！");
        } else {
            intent = new Intent(this, BuyActivity.class);
            intent.putExtra("debtid", projectId + "");
            // String concatenation uses Double.toString, so 5000 is sent as "5000.0".
            intent.putExtra("syje", remainingAmount + "");
            intent.putExtra("project_bean", projectBean);
            buyPending = false;
            // Request code 1 is what onActivityResult checks to close this screen after a
            // successful purchase.
            startActivityForResult(intent, 1);
        }
    }

    private void openProjectIntro(int idx) {
        intent = new Intent(context, ProductIntroActivity.class);
        intent.putExtra("project_bean", projectBean);
        intent.putExtra("index", idx);
        startActivity(intent);
    }

    private void showCalculateDialog() {
        calculateDialog = new AlertDialog.Builder(this).create();
        View calculateView = getLayoutInflater().inflate(R.layout.layout_dialog_calculate, null);
        calculateDialog.setView(calculateView);
        // The window is customised after show(). setContentView then replaces the dialog's content
        // with the calculator layout, which is why views are looked up through
        // window.findViewById. The width is 90% of CCApp.screenWidth, so 1080 becomes 972.
        calculateDialog.show();
        calculateDialog.setCanceledOnTouchOutside(false);
        Window window = calculateDialog.getWindow();
        window.setWindowAnimations(R.style.dialogStyle);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (CCApp.screenWidth * 0.90);

        window.setAttributes(lp);
        window.setContentView(R.layout.layout_dialog_calculate);

        window.findViewById(R.id.right_close).setOnClickListener(new DismissClickListener(this));

        final EditText tzjeEditText = (EditText) window.findViewById(R.id.p_num);
        TextView projectTitleText = (TextView) window.findViewById(R.id.title_txt);
        TextView yearText = (TextView) window.findViewById(R.id.yuan_txt2);
        TextView dateText=(TextView)window.findViewById(R.id.yuan_timer);
        dialogPriceText = (TextView) window.findViewById(R.id.price_txt);

        projectTitleText.setText(projectBean.getTitle()+"");
        // A byday of "31" marks a period counted in days; any other value means months.
        dateText.setText(""+(projectBean.getByday().equals("31")?"天":"月"));
        yearText.setText(projectBean.getPeriod()+"");
        tzjeEditText.addTextChangedListener(new InterestRateWatcher(this, tzjeEditText));

    }

    /**
     * Returns expected interest on principal t, rounded half-up to 2 decimals, with rate
     * multiplied exactly as given. Day-based projects (byday "31") use t*rate*days/365; for
     * example 10000, 0.08 and 30 days give 65.75. Type "20" projects longer than 45 days instead
     * sum interest per calendar-month segment. Month-based projects use t*rate*months/12, so
     * 10000, 0.12 and 6 months give 600.00. t and rate must be plain decimal strings, because
     * BigDecimal's constructor throws NumberFormatException otherwise.
     */
    public static float calculateInterest(String byday, String type, String period, String rate, String t) {
        float interest = 0f;
        int day = NumberUtils.parseIntSafe(period);
        BigDecimal t1 = new BigDecimal(t);
        BigDecimal t2 = new BigDecimal(0);
        if (byday.equals("31")) {
            if (!type.equals("20") || day <= 45) {
                interest = t1.multiply(new BigDecimal(rate)).multiply(new BigDecimal(day))
                        .divide(new BigDecimal(365), MathContext.DECIMAL64).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            } else {
                Calendar begdutime = Calendar.getInstance();
                // Copies of the same instant: a later getInstance() could fall a millisecond after
                // begdutime, and the truncation below would then lose a whole day.
                Calendar taircommence = (Calendar) begdutime.clone();
                Calendar tdue = (Calendar) begdutime.clone();
                tdue.add(Calendar.DATE, day);
                // Walks month boundaries from now to the due date, with the last segment clamped
                // to the due date. Starting on Jan 10 with 60 days (non-leap year) the due date is
                // Mar 11, and the segments are 31, 28 and 1 days. Each segment is rounded to cents
                // before it is added.
                while (begdutime.before(tdue)) {
                    begdutime.add(Calendar.MONTH, 1);
                    if (begdutime.compareTo(tdue) > 0) {
                        begdutime = tdue;
                    }
                    // Whole days between segment boundaries, truncated by integer division of the
                    // millisecond difference.
                    BigDecimal timedek = new BigDecimal((int) ((begdutime.getTimeInMillis() - taircommence.getTimeInMillis()) / (1000 * 3600 * 24)));
                    t2 = t2.add(t1.multiply(new BigDecimal(rate)).multiply(timedek)
                            .divide(new BigDecimal(365), MathContext.DECIMAL64).setScale(2, BigDecimal.ROUND_HALF_UP));
                    // The next segment is measured from this boundary; a clone is used so that
                    // later add calls do not move the saved start.
                    taircommence = (Calendar) begdutime.clone();
                }
                begdutime.add(Calendar.MONTH, 1);
                interest = t2.floatValue();
            }
        } else
            interest = t1.multiply(new BigDecimal(rate)).multiply(new BigDecimal(day)).divide(new BigDecimal(12), MathContext.DECIMAL64).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return interest;
    }


    /**
     * Checks identity first, then bank card, then trade password, in the same order as
     * goToVerification. If all three are done it returns without showing a dialog.
     */
    private void showVerifyDialog() {

        String msg = "";
        String comfirmTxt = "";
        if (!UserInfo.isDegree()) {
            msg = getResources().getString(R.string.string_tuoguan);
            comfirmTxt = "认证";
        } else if (!UserInfo.isBindCard()) {
            msg = getResources().getString(R.string.string_add_bankcard);
            comfirmTxt = "添加";
        } else {
            if (UserInfo.isTradePwdAdded()) {
                return;
            }
            msg = "请先设置交易密码";
            comfirmTxt = "设置";

        }

        dialog = new ProductDetailDialog(this, this, "提示", msg, "返回", comfirmTxt);
        dialog.showDialog();
    }

    /**
     * Opens one screen per call, for the first unmet requirement only. The order matches
     * showVerifyDialog, so the dialog text and the screen opened agree.
     */
    final void goToVerification() {
        if (!UserInfo.isDegree()) {
            startActivity(new Intent(context, IDCardVerifyActivity.class));
        } else if (!UserInfo.isBindCard()) {
            startActivity(new Intent(context, SetBankCardActivity.class));
        } else if (!UserInfo.isTradePwdAdded()) {
            startActivity(new Intent(context, SetTradePwdActivity.class));
        }
    }

    /**
     * Always called with projectBean itself, so reading projectBean and pdtBean here refers to the
     * same object.
     */
    private void bindProjectDetail(ProjectDetailBean pdtBean) {

        if (TextUtils.isEmpty(projectBean.getSurety_link())) {
            baofugsLayout.setVisibility(View.GONE);
        }

        contentLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(pdtBean.getInbox())) {
            soldAmount = NumberUtils.parseDoubleSafe(pdtBean.getInboxtmp());
            totalAmount = NumberUtils.parseDoubleSafe(pdtBean.getAmount());
            inboxAmount = NumberUtils.parseDoubleSafe(pdtBean.getInbox());
        }

        progressLink = pdtBean.getProgress_link();

        titleText.setText(pdtBean.getTitle());
        priceText.setText(NumberUtils.formatMoney(pdtBean.getAmount()) + "元");
        // Remaining amount is total minus sold; for example 100000 - 35000 shows 65000.
        moneyLeftText.setText(NumberUtils.formatMoney((totalAmount - soldAmount) + "") + "元");
        remainingAmount = totalAmount - soldAmount;
        interestModeText.setText(pdtBean.getInterestMode());
        repayModeText.setText(pdtBean.getPlantypeN());

        buyMinText.setText(pdtBean.getBuymin() + "元");

        String s = pdtBean.getLimit();
        // An empty limit or "0" falls back to showing 5000元.
        if (!TextUtils.isEmpty(s) && !"0".equals(s)) {
            newBuyMaxText.setText(s + "元");
        } else {
            newBuyMaxText.setText("5000元");
        }

        // An end date takes priority and switches the label to the due time. Otherwise the start
        // time is shown, or left blank when it is empty or "0".
        if (!TextUtils.isEmpty(pdtBean.getEnd())) {
            timeStyleText.setText("到期时间：");
            startTimeText.setText(NumberUtils.formatDate(pdtBean.getEnd()));
        } else {
            timeStyleText.setText("开始时间：");
            if (!TextUtils.isEmpty(pdtBean.getStart()) && !pdtBean.getStart().trim().equals("0") && pdtBean.getStart().trim().length() > 0) {
                startTimeText.setText(NumberUtils.formatDate(pdtBean.getStart()));
            } else {
                startTimeText.setText("");
            }
        }

        // Type "35" projects show the gift tag.
        if (pdtBean.getType() != null && pdtBean.getType().trim().equals("35")) {
            giftText.setVisibility(View.VISIBLE);
        } else {
            giftText.setVisibility(View.GONE);
        }

        periodText.setText(pdtBean.getPeriod() + (pdtBean.getByday().trim().equals("31") ? "天" : "个月"));

        startTimeMillis = NumberUtils.parseLongSafe(pdtBean.getStart());

        // The server rate already includes any bonus, so the base rate shown is rate minus
        // increase. For example, rate "10.5" with increase 1.5 shows "9.0" and "+1.5".
        if (pdtBean.getIncrease_rate() == 0f) {
            bonusTagText.setVisibility(View.GONE);
            increaseRateText.setVisibility(View.GONE);
            percentageText.setVisibility(View.GONE);
            rateText.setText(rateFormat.format(NumberUtils.parseFloatSafe(pdtBean.getRate())) + "");
        } else {
            float increase = pdtBean.getIncrease_rate();
            bonusTagText.setVisibility(View.VISIBLE);
            increaseRateText.setVisibility(View.VISIBLE);
            percentageText.setVisibility(View.VISIBLE);
            increaseRateText.setText("+" + increase);
            rateText.setText(rateFormat.format(NumberUtils.parseFloatSafe(pdtBean.getRate()) - increase) + "");
        }

        // The server's state name is the default text; updateBuyButton may replace it.
        buyButton.setText(pdtBean.getStateN());
        updateBuyButton(pdtBean.getState(), pdtBean.getStart());

        // Runs after updateBuyButton, so for type "33" a newbiePrincipal of "0" or "1" decides the
        // final enabled state.
        if (pdtBean.getType() != null && pdtBean.getType().trim().equals("33")) {
            newFlagText.setVisibility(View.VISIBLE);
            newBuyMaxLayout.setVisibility(View.VISIBLE);

            if ("1".equals(UserInfo.newbiePrincipal)) {
                buyButton.setEnabled(true);
            } else if ("0".equals(UserInfo.newbiePrincipal)) {
                buyButton.setEnabled(false);
                buyButton.setText("仅限新手购买");
            }
        } else {
            newFlagText.setVisibility(View.GONE);
            newBuyMaxLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(pdtBean.getActivity_title())) {
            activityText.setVisibility(View.GONE);
        } else {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(pdtBean.getActivity_title());
        }
        // Progress is in tenths of a percent; 35000 sold of 100000 gives 350 out of 1000.
        int progress = (int) (soldAmount / totalAmount * 1000);
        progressArc.setMax(1000f);
        progressArc.setProgress(progress);
    }

    /**
     * The button is disabled first so that only the buy-now branches enable it. State "10" with a
     * future start starts the countdown and keeps the server's text. "20" and "22" show repayment
     * labels, "11" shows sold out, and "10" shows sold out when total equals inbox. Any other
     * state, or "10" not sold out, enables buying.
     */
    private void updateBuyButton(String state, String startStr) {
        long startTime = 0;
        // A blank or "0" start leaves startTime at 0, which never counts as in the future.
        if (!TextUtils.isEmpty(startStr) && !startStr.trim().equals("0") && startStr.trim().length() > 0) {
            startTime = NumberUtils.parseLongSafe(startStr);
        }
        buyButton.setEnabled(false);
        if ("10".equals(state) && startTime > new Date().getTime()) {
            startCountdown();
        } else if ("20".equals(state)) {
            buyButton.setText("还款中");
        } else if ("22".equals(state)) {
            buyButton.setText("已还款");
        } else if ("10".equals(state)) {
            if (totalAmount == inboxAmount) {
                buyButton.setText("已售罄");
            } else {
                buyButton.setText(getBuyNowLabel());
                buyButton.setTextColor(getResources().getColor(R.color.white_txt));
                buyButton.setEnabled(true);
            }
        } else if ("11".equals(state)) {
            buyButton.setText("已售罄");
        } else {
            buyButton.setText(getBuyNowLabel());
            buyButton.setTextColor(getResources().getColor(R.color.white_txt));
            buyButton.setEnabled(true);
        }
    }

    /**
     * The one source of the buy-now text, used by the countdown, updateBuyButton and
     * DetailHandler.
     */
    private String getBuyNowLabel() {

        return "立即购买";
    }

    void openShare(String url, String title, String summary) {
        ShareHelper shareHelper = ShareHelper.getInstance(context);
        // Title, summary and URL go into a ShareConfigCallback handed to the shared ShareHelper
        // instance before the share panel opens.
        shareHelper.share(new ShareConfigCallback(this, title, summary, url));
        shareHelper.openShare3();
    }


    class LoadDetailTask extends CommonAsyncTask {
        /**
         * Holds the enclosing activity explicitly, since the task runs as an inner class of it.
         */
        final ProductDetailActivity activity = ProductDetailActivity.this;

        public LoadDetailTask(Context context, boolean isShowProgress, boolean isCancelable, int messageResId) {
            super(context, isShowProgress, isCancelable, messageResId);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            ProjectDetailBean pdtBean = (ProjectDetailBean) result;
            super.onPostExecute(pdtBean);
            // Success requires both a parsed bean and errcode 0; anything else only shows a toast
            // and keeps the previous data.
            if (pdtBean != null && pdtBean.getErrcode() == 0) {
                projectBean = pdtBean;
                bindProjectDetail(projectBean);
                rightText.setOnClickListener(new ShareClickListener(this));
            } else {
                ToastUtil.show(ProductDetailActivity.this.context, "获取失败，请尝试下拉刷新");
            }
            // Called on both paths so the pull-to-refresh indicator always stops.
            refreshScrollView.onRefreshComplete();
        }

        @Override
        public int extractErrcode(Object result) {
            ProjectDetailBean pdtBean = (ProjectDetailBean) result;
            return pdtBean.getErrcode();
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object result = null;
            // Builds the signed parameter map for "c1_get_debt", with the request fields supplied
            // by DebtIdParamsFiller.
            HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                    "c1_get_debt", new DebtIdParamsFiller(this));
            try {
                String responseText = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_debt", paramMap, "utf-8");
                result = (ProjectDetailBean) JsonUtils.parseJson(responseText, ProjectDetailBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }

            return result;
        }
    }

    /**
     * Static, holding only a WeakReference, so pending messages do not keep the activity in
     * memory. Messages that arrive after it has been collected are dropped.
     */
    static class DetailHandler extends Handler {
        WeakReference<ProductDetailActivity> activityRef;

        public DetailHandler(ProductDetailActivity activity) {
            super();
            activityRef = new WeakReference<ProductDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProductDetailActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:

                        // Message 1 carries the countdown text in obj, shown in the tomato colour.
                        activity.buyButton.setText(msg.obj.toString());
                        activity.buyButton.setTextColor(activity.getResources().getColor(R.color.tomato));
                        break;
                    case 2:
                        // Message 2 ends the countdown: it enables buying, stops the timer and
                        // reloads the project so its state matches the server.
                        activity.buyButton.setText(activity.getBuyNowLabel());
                        activity.buyButton.setEnabled(true);
                        if (activity.countdownTimer != null) {
                            activity.countdownTimer.cancel();
                        }
                        //更新项目内容

                        activity.new LoadDetailTask(activity.context, true, true, R.string.string_loading_hard).execute();
                        break;
                }
                // Passed to the base handler only while the activity still exists.
                super.handleMessage(msg);
            }
        }
    }

    private class ProgressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 0, sent by ProgressThread, updates the arc.
            if (msg.what == 0) {
                progressArc.setProgress(msg.arg1);
            }
        }

    }

    /**
     * Sends steps+1 progress messages, 0 through steps, sleeping (300 + 2*steps)/steps ms before
     * each one. For example, 350 steps sleep 2 ms each, about 0.7 s in total; 0 steps send a
     * single message after 300 ms.
     */
    private class ProgressThread extends Thread {
        private int steps;

        public ProgressThread(int steps2) {
            steps = steps2;
        }

        @Override
        public void run() {
            super.run();

            for (int i = 0; i <= steps; i++) {
                try {

                    int delay = 300 + steps * 2;

                    Thread.sleep((steps > 0 ? delay / steps : delay));

                } catch (InterruptedException e) {
                    // An interruption only skips the rest of that sleep; the loop still sends the
                    // remaining messages.
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = i;
                progressHandler.sendMessage(msg);
            }
        }
    }

}
