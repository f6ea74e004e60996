/*
 * Shows the investment-reward screen: two tabs that swap scroll areas, and a two-page month pager
 * with last month on page 0 and this month on page 1. onResume checks the login state each time
 * the screen appears. When the user is logged in, it starts two background requests to the same
 * API method, c1_getMonthBuys, each built with a different parameter object. Each successful
 * response writes a total and a message into shared activity fields, clears noRecordYet and calls
 * notifyDataSetChanged. Because the adapter reports POSITION_NONE, that call rebuilds both pages
 * from those fields. The invest button sets MainActivity.pendingTab to 1 and closes with
 * RESULT_OK.
 */
package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BonusNumBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.widget.ScrollableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投资有礼页
 */
public class InvestmentActivity extends InitHeaderActivity implements View.OnClickListener {
    private Button investButton;
    private TextView fullamountTxt, rankTxt;
    private LinearLayout fullamountLayout, rankLayout;
    private View lineFullamount, lineRank;
    private ScrollView fullamountScroll, rankScroll;
    ScrollableViewPager viewPager;
    private InvestmentClickHandler pagerAdapter;
    private List<View> pageViews;
    /**
     * Totals start at 0, so a page shows 0 until its task succeeds; InvestmentSessionTask fills
     * thisMonthTotal and InvestmentRecordsTask fills lastMonthTotal.
     */
    private long thisMonthTotal, lastMonthTotal;
    /**
     * mode is replaced in initViews by the "mode" intent extra, which can be null; the messages
     * stay null until a response arrives, and a null or empty message hides its text view.
     */
    private String mode = "fullamount", thisMonthMsg, lastMonthMsg;
    /**
     * Stays true until the first successful response from either task and is never set back; while
     * it is true, logged-in pages show the loading text instead of the totals.
     */
    private boolean noRecordYet = true;
    /**
     * A moment in the previous month, used only to label page 0 with a month name.
     */
    long monthStartMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);
        initWhiteHeader("投资有礼");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user returns from the login screen, so both totals are
        // fetched again on every visit.
        if (UserInfo.isLogined()) {
            viewPager.setScanScroll(true);
            // The pages are rebuilt immediately so they switch between the login prompt and the
            // loading text before any data arrives.
            pagerAdapter.notifyDataSetChanged();
            // The two tasks run independently and may finish in either order; both write
            // noRecordYet and both refresh the pager.
            new InvestmentSessionTask(context, false, true, R.string.string_loading_hard).execute();
            new InvestmentRecordsTask(context, false, true, R.string.string_loading_hard).execute();
        } else {
            viewPager.setScanScroll(false);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        mode = getIntent().getStringExtra("mode");
        investButton = (Button) findViewById(R.id.invest_btn);
        fullamountScroll = (ScrollView) findViewById(R.id.fullamount_sv);
        rankScroll = (ScrollView) findViewById(R.id.rank_sv);
        fullamountLayout = (LinearLayout) findViewById(R.id.fullamount_layout);
        rankLayout = (LinearLayout) findViewById(R.id.rank_layout);
        fullamountTxt = (TextView) findViewById(R.id.fullamount_txt);
        rankTxt = (TextView) findViewById(R.id.rank_txt);
        lineFullamount = findViewById(R.id.line0_view);
        lineRank = findViewById(R.id.line1_view);
        viewPager = (ScrollableViewPager) findViewById(R.id.month_invest_viewpager);

        LayoutInflater inflater = getLayoutInflater();
        long todayMillis = System.currentTimeMillis();
        // 60*60*24*1000 = 86,400,000 ms in one day, which fits in an int before the value is
        // widened to long.
        long oneDateMillis = 60 * 60 * 24 * 1000;
        // Steps back as many whole days as the day-of-month value. For example, on the 15th it
        // steps back 15 days and lands in the previous month.
        monthStartMillis = todayMillis - (oneDateMillis * NumberUtils.getDayOfMonth(todayMillis));//退回到上个月
        pagerAdapter = new InvestmentClickHandler();
        pageViews = new ArrayList<>();
        // Both pages use the same layout and are inflated only once; the adapter hands out these
        // same View objects every time, and index 0 holds last month.
        pageViews.add(inflater.inflate(R.layout.month_invest_item_layout, null));
        pageViews.add(inflater.inflate(R.layout.month_invest_item_layout, null));
        viewPager.setAdapter(pagerAdapter);
        // Set after setAdapter so that page 1, the current month, is shown first.
        viewPager.setCurrentItem(1);//默认显示本月

        // Comparing with the literal first keeps a null mode from throwing; any value other than
        // "rank" selects tab 0.
        if ("rank".equals(mode)) {
            selectTab(1);
        } else {
            selectTab(0);
        }
        fullamountLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        investButton.setOnClickListener(this);
    }

    /**
     * Serves the two pre-inflated month pages and fills each one from the activity's shared fields
     * every time it is instantiated.
     */
    class InvestmentClickHandler extends PagerAdapter {
        final InvestmentActivity activity = InvestmentActivity.this;

        private InvestmentClickHandler() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is reused rather than inflated, so every listener and visibility flag is
            // set again on each rebuild.
            View view = (View) pageViews.get(position);
            if (view != null) {
                final TextView loginInTxt = (TextView) view.findViewById(R.id.login_in_txt);
                TextView inverstThisMonthTxt = (TextView) view.findViewById(R.id.month_invest_txt);
                TextView monthTxt = (TextView) view.findViewById(R.id.month_txt);
                TextView moreTxt = (TextView) view.findViewById(R.id.monthmsg_txt);
                TextView gettingTxt = (TextView) view.findViewById(R.id.getting_txt);
                ImageView leftJiantouImg = (ImageView) view.findViewById(R.id.left_jiantou_img);
                ImageView rightImg = (ImageView) view.findViewById(R.id.right_jiantou_img);
                LinearLayout monthInvestLayout = (LinearLayout) view.findViewById(R.id.month_invest_layout);
                loginInTxt.setOnClickListener(new InvestmentLoginClickListener(this));
                if (UserInfo.isLogined()) {
                    // While no response has arrived, the loading text replaces the amount block;
                    // the left arrow on page 1 appears only after data exists.
                    if (noRecordYet) {
                        if (1 == position) {
                            leftJiantouImg.setVisibility(View.INVISIBLE);
                        }
                        gettingTxt.setVisibility(View.VISIBLE);
                        monthInvestLayout.setVisibility(View.GONE);
                        loginInTxt.setVisibility(View.GONE);
                    } else {
                        if (1 == position) {
                            leftJiantouImg.setVisibility(View.VISIBLE);
                        }
                        gettingTxt.setVisibility(View.GONE);
                        monthInvestLayout.setVisibility(View.VISIBLE);
                        loginInTxt.setVisibility(View.GONE);
                    }
                } else {
                    monthInvestLayout.setVisibility(View.GONE);
                    loginInTxt.setVisibility(View.VISIBLE);
                    gettingTxt.setVisibility(View.GONE);
                    // The position blocks below run after this and set the arrows per page again,
                    // so page 0 ends with its right arrow shown and its left arrow hidden in every
                    // state.
                    rightImg.setVisibility(View.INVISIBLE);
                    leftJiantouImg.setVisibility(View.INVISIBLE);
                }

                if (position == 0) {
                    // Page 0 is labeled from monthStartMillis, while page 1 is labeled from the
                    // current time.
                    monthTxt.setText("您上月（" + NumberUtils.formatChineseMonthMillis(monthStartMillis) + "）累计投资金额（元）：");
                    // The long total is turned into a string with + "" because formatGroupedNumber
                    // takes a String.
                    inverstThisMonthTxt.setText(NumberUtils.formatGroupedNumber(lastMonthTotal + ""));
                    if (!TextUtils.isEmpty(lastMonthMsg)) {
                        moreTxt.setText(lastMonthMsg);
                        moreTxt.setVisibility(View.VISIBLE);
                    } else {
                        moreTxt.setVisibility(View.GONE);
                    }
                    rightImg.setVisibility(View.VISIBLE);
                    leftJiantouImg.setVisibility(View.INVISIBLE);
                } else if (1 == position) {
                    monthTxt.setText("您本月（" + NumberUtils.formatChineseMonthMillis(System.currentTimeMillis()) + "）累计投资金额（元）：");
                    inverstThisMonthTxt.setText(NumberUtils.formatGroupedNumber(thisMonthTotal + ""));
                    if (!TextUtils.isEmpty(thisMonthMsg)) {
                        moreTxt.setText(thisMonthMsg);
                        moreTxt.setVisibility(View.VISIBLE);
                    } else {
                        moreTxt.setVisibility(View.GONE);
                    }
                    rightImg.setVisibility(View.INVISIBLE);
                }
                // The arrows navigate through listener classes that are created with this adapter
                // on every instantiate.
                rightImg.setOnClickListener(new InvestmentTabOneClickListener(this));
                leftJiantouImg.setOnClickListener(new InvestmentTabZeroClickListener(this));
            }
            // The shared view must already be detached by destroyItem; adding a view that still
            // has a parent makes Android throw IllegalStateException.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same cached view so that a later instantiateItem can add it again.
            container.removeView((View) pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate both
            // pages, which is how new totals and the login state reach the screen.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fullamountLayout) {
            selectTab(0);
        } else if (v == rankLayout) {
            selectTab(1);
        } else if (v == investButton) {
            // A static field on MainActivity is set to 1 before this screen finishes with
            // RESULT_OK.
            MainActivity.pendingTab = 1;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Opens the login screen (the month pages' login prompt).
     */
    final void goToLogin() {
        startActivity(new Intent(context, LoginAndRegisterActivity.class));
    }

    /**
     * Resets both tabs to black with no underline, then highlights the chosen one and shows only
     * its scroll view; any position other than 0 or 1 falls back to 0.
     */
    private void selectTab(int position) {
        fullamountTxt.setTextColor(getResources().getColor(R.color.text_black));
        rankTxt.setTextColor(getResources().getColor(R.color.text_black));
        lineFullamount.setVisibility(View.GONE);
        lineRank.setVisibility(View.GONE);
        switch (position) {
            case 0:
                fullamountTxt.setTextColor(getResources().getColor(R.color.text_dark_pink));
                lineFullamount.setVisibility(View.VISIBLE);
                fullamountScroll.setVisibility(View.VISIBLE);
                rankScroll.setVisibility(View.GONE);
                break;
            case 1:
                rankTxt.setTextColor(getResources().getColor(R.color.text_dark_pink));
                lineRank.setVisibility(View.VISIBLE);
                rankScroll.setVisibility(View.VISIBLE);
                fullamountScroll.setVisibility(View.GONE);
                break;
            default:
                selectTab(0);
                break;
        }
    }

    /**
     * Loads the current-month figures into thisMonthTotal and thisMonthMsg.
     */
    class InvestmentSessionTask extends CommonAsyncTask<Void, Void, BonusNumBean> {
        @Override
        protected void onPostExecute(BonusNumBean result) {
            super.onPostExecute(result);
            // A null result means the request or the parse failed in doInBackground; only errcode
            // 0 updates the fields and the pager.
            if (result != null && result.getErrcode() == 0) {
                thisMonthTotal = result.getTotal();
                thisMonthMsg = result.getMsg();
                if (noRecordYet) {
                    // Only ever turns the flag from true to false, so whichever task succeeds
                    // first switches the pages out of the loading state.
                    noRecordYet = !noRecordYet;
                }
                pagerAdapter.notifyDataSetChanged();//刷新viewpager
            }
        }

        public InvestmentSessionTask(Context mContext, boolean showErrorMsg, boolean showCancelableProgressDialog, int msgId) {
            super(mContext, showErrorMsg, showCancelableProgressDialog, msgId);
        }

        @Override
        protected BonusNumBean doInBackground(Void... args) {
            String method = "c1_getMonthBuys";
            InvestmentSessionParams buildParams = new InvestmentSessionParams(this);
            // The signed parameter map is built from InvestmentSessionParams for the same method
            // name used by InvestmentRecordsTask.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, method, buildParams);

            String url = CCApp.apiBaseUrl + method;
            BonusNumBean data = null;
            try {
                // Any network or parse exception is logged and leaves data null, which
                // onPostExecute ignores.
                String jsonResult = NetUtils.postHttps(url, params, "utf-8");
                data = (BonusNumBean) JsonUtils.parseJson(jsonResult, BonusNumBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return data;
        }

        @Override
        public int extractErrcode(BonusNumBean result) {
            return result.getErrcode();
        }

    }

    /**
     * Loads the previous-month figures into lastMonthTotal and lastMonthMsg; it follows the same
     * flow as InvestmentSessionTask.
     */
    class InvestmentRecordsTask extends CommonAsyncTask<Void, Void, BonusNumBean> {
        final InvestmentActivity activity = InvestmentActivity.this;

        @Override
        protected void onPostExecute(BonusNumBean result) {
            super.onPostExecute(result);
            if (result != null && result.getErrcode() == 0) {
                lastMonthTotal = result.getTotal();
                lastMonthMsg = result.getMsg();
                if (noRecordYet) {
                    noRecordYet = !noRecordYet;
                }
                pagerAdapter.notifyDataSetChanged();//刷新viewpager
            }
        }

        public InvestmentRecordsTask(Context mContext, boolean showErrorMsg, boolean showCancelableProgressDialog, int msgId) {
            super(mContext, showErrorMsg, showCancelableProgressDialog, msgId);
        }

        @Override
        protected BonusNumBean doInBackground(Void... args) {
            String method = "c1_getMonthBuys";
            // Only this parameter builder differs from InvestmentSessionTask; the method name and
            // URL are the same.
            InvestmentTimeParams buildParams = new InvestmentTimeParams(this);
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, method, buildParams);

            String url = CCApp.apiBaseUrl + method;
            BonusNumBean data = null;
            try {
                String jsonResult = NetUtils.postHttps(url, params, "utf-8");
                data = (BonusNumBean) JsonUtils.parseJson(jsonResult, BonusNumBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return data;
        }

        @Override
        public int extractErrcode(BonusNumBean result) {
            return result.getErrcode();
        }
    }

}
