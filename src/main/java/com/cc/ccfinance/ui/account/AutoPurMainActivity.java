/*
 * Shows the user's current automatic-purchase settings and lets them change or switch them off.
 * onCreate binds the views and starts GetAutoinvestAsyncTask, which posts a signed
 * "c6_getAutoinvest" request, copies the returned settings into the activity's String and boolean
 * fields, and then renders them. The reset button sends those same fields as extras to
 * SetttingAutoPurActivity, so that screen gets whatever was last loaded successfully. The cancel
 * button opens a password dialog built with this activity. CloseAutoinvestAsyncTask posts
 * "c6_closeAutoinvest" and, on success, marks auto-invest as off in UserInfo and closes the
 * screen.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.AutopurchaseBean;
import com.cc.ccfinance.entity.AutopuritemBean;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.InputDialog;

import java.util.HashMap;

public class AutoPurMainActivity extends InitHeaderActivity implements View.OnClickListener {

    private TextView buyRangeTxt;
    private TextView balanceRemainTxt;
    private TextView productTypeTxt;
    private TextView rateTxt;
    private TextView periodTxt;

    private Button resetBtn;
    private Button cancelBtn;

    /**
     * Last settings loaded from the server. They stay null until a load succeeds, and they are
     * both rendered and passed to the settings screen as extras.
     */
    private String buyMin;
    private String buyMax;
    private String balanceRemain;
    private String productType;
    private String periodMin;
    private String periodMax;
    private String rateMin;
    private String rateMax;

    /**
     * Each is true only when the server sent the string "1" for its flag. Together they decide
     * which of the two extra labels are shown.
     */
    private boolean isRebate;
    private boolean isRateCoupon;

    private LinearLayout extraLayout;
    private TextView rebateTxt;
    private TextView rateCouponTxt;

    /**
     * Visibility modes for extraLayout, chosen in onPostExecute from the two flags.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_BOTH_VISIBLE = 1;
    private static final int STATE_REBATE_ONLY = 2;
    private static final int STATE_COUPON_ONLY = 3;
    InputDialog passwordDialog = null;
    String pendingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setting_autopur);
        initHeader("自动购买");
        // Views are bound before the task starts because its onPostExecute writes into them.
        initViews();
        GetAutoinvestAsyncTask task = new GetAutoinvestAsyncTask(context, true, true,
                R.string.string_loading_hard);
        task.execute();
    }

    private void initViews() {
        buyRangeTxt = (TextView) findViewById(R.id.buy_range_txt);
        balanceRemainTxt = (TextView) findViewById(R.id.balance_remain_txt);
        productTypeTxt = (TextView) findViewById(R.id.product_type_txt);
        rateTxt = (TextView) findViewById(R.id.nianhua_txt);
        periodTxt = (TextView) findViewById(R.id.zhouqi_txt);
        resetBtn = (Button) findViewById(R.id.reset_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);

        extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
        rebateTxt = (TextView) findViewById(R.id.rebate_textview);
        rateCouponTxt = (TextView) findViewById(R.id.ratecoupon_textview);

        resetBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Applies one of the STATE_ modes. HIDDEN removes the whole extra row; the other modes show
     * the row and set each of the two labels separately.
     */
    private void updateExtraLayout(int state) {
        switch (state) {
            case STATE_HIDDEN:
                extraLayout.setVisibility(View.GONE);
                break;
            case STATE_BOTH_VISIBLE:
                extraLayout.setVisibility(View.VISIBLE);
                rebateTxt.setVisibility(View.VISIBLE);
                rateCouponTxt.setVisibility(View.VISIBLE);
                break;
            case STATE_REBATE_ONLY:
                extraLayout.setVisibility(View.VISIBLE);
                rebateTxt.setVisibility(View.VISIBLE);
                rateCouponTxt.setVisibility(View.GONE);
                break;
            case STATE_COUPON_ONLY:
                extraLayout.setVisibility(View.VISIBLE);
                rebateTxt.setVisibility(View.GONE);
                rateCouponTxt.setVisibility(View.VISIBLE);
                break;
            default:
                // Unknown values fall back to hiding the row. The recursion stops after one call
                // because STATE_HIDDEN is handled above.
                updateExtraLayout(STATE_HIDDEN);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by identity, so a click from any other view does nothing.
        if (v == resetBtn) {
            Intent i = new Intent(context, SetttingAutoPurActivity.class);
            // Values are passed as loaded. If no load has succeeded, the Strings are null and the
            // booleans false, and the settings screen receives those.
            i.putExtra("buymin", buyMin);
            i.putExtra("buymax", buyMax);
            i.putExtra("balanceremain", balanceRemain);
            i.putExtra("proType", productType);
            i.putExtra("periodmin", periodMin);
            i.putExtra("periodmax", periodMax);
            i.putExtra("ratemin", rateMin);
            i.putExtra("ratemax", rateMax);
            i.putExtra("isrebate", isRebate);
            i.putExtra("isratecoupon", isRateCoupon);
            // The return handler does not check request code 1; any RESULT_OK closes this screen.
            startActivityForResult(i, 1);
        } else if (v == cancelBtn) {
            showPasswordDialog();
        }
    }

    public void showPasswordDialog() {
        // The dialog receives this activity as well as the context, together with its title,
        // cancel and confirm labels.
        passwordDialog = new CloseAutoinvestPwdDialog(this, context, "请输入交易密码", "取消", "确认");
        passwordDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the settings screen finishes this screen instead of reloading
        // it, so the old values are not shown again.
        if (RESULT_OK == resultCode) {
            finish();
        }
    }

    public class GetAutoinvestAsyncTask extends CommonAsyncTask<Void, Void, AutopurchaseBean> {

        public GetAutoinvestAsyncTask(Context ctx, boolean isShowDialog,
                                      boolean isWarnLogin, int resId) {
            super(ctx, isShowDialog, isWarnLogin, resId);
        }

        @Override
        public int extractErrcode(AutopurchaseBean result) {
            // Reads errcode directly from the bean, so the result must be non-null here.
            return result.getErrcode();
        }

        @Override
        protected AutopurchaseBean doInBackground(Void... params) {
            // The same action name is used for signing and as the URL suffix.
            // GetAutoinvestParamsFiller receives this task to fill in the request fields.
            HashMap<String, String> requestParams = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                    "c6_getAutoinvest",
                    new GetAutoinvestParamsFiller(this));
            AutopurchaseBean getAutoReault = null;
            try {
                String jsonData = NetUtils.postHttps(CCApp.apiBaseUrl + "c6_getAutoinvest",
                        requestParams, "utf-8");
                getAutoReault = JsonUtils.parseJson(jsonData, AutopurchaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return getAutoReault;
        }

        @Override
        protected void onPostExecute(AutopurchaseBean autopurchaseBean) {
            super.onPostExecute(autopurchaseBean);
            // Set only on full success, meaning errcode 0 and a non-null data object. Every other
            // path leaves the fields and views untouched.
            boolean isUpdated = false;

            if (autopurchaseBean != null) {
                if (autopurchaseBean.getErrcode() == 0) {
                    AutopuritemBean autoPurBean = autopurchaseBean.getData();
                    if (autoPurBean != null) {

                        isUpdated = true;
                        buyMin = autoPurBean.getBuymin();
                        buyMax = autoPurBean.getBuymax();
                        balanceRemain = autoPurBean.getBalancemin();
                        productType = autoPurBean.getProdtypeN();
                        periodMin = autoPurBean.getPeriodmin();
                        periodMax = autoPurBean.getPeriodmax();
                        rateMin = autoPurBean.getRatemin();
                        rateMax = autoPurBean.getRatemax();

                        // Comparing against the literal makes null or any other value count as
                        // false. For example, rebate "1" with ratecoupon "0" gives isRebate true
                        // and isRateCoupon false.
                        isRebate = "1".equals(autoPurBean.getRebate());
                        isRateCoupon = "1".equals(autoPurBean.getRatecoupon());
                    }
                } else {
                    ToastUtil.show(AutoPurMainActivity.this.context, autopurchaseBean.getErr());
                }
            } else {
                ToastUtil.show(AutoPurMainActivity.this.context, "获取失败");
            }

            if (isUpdated) {

                // Only the purchase bounds go through formatGroupedNumber and are joined as
                // "<min>元 - <max>元". The balance, period and rate values are shown as received,
                // with 元, 天 or % appended.
                buyRangeTxt.setText(NumberUtils.formatGroupedNumber(buyMin) + "元 - "
                        + NumberUtils.formatGroupedNumber(buyMax) + "元");
                balanceRemainTxt.setText(balanceRemain + "元");
                productTypeTxt.setText(productType);
                periodTxt.setText(periodMin + "天 - " + periodMax + "天");
                rateTxt.setText(rateMin + "% - " + rateMax + "%");

                // The four flag combinations map to the four states. With the example above (true,
                // false), STATE_REBATE_ONLY shows the rebate label and hides the coupon label.
                if (isRebate && isRateCoupon) {
                    updateExtraLayout(STATE_BOTH_VISIBLE);
                } else if (isRebate && !isRateCoupon) {
                    updateExtraLayout(STATE_REBATE_ONLY);
                } else if (!isRebate && isRateCoupon) {
                    updateExtraLayout(STATE_COUPON_ONLY);
                } else {
                    updateExtraLayout(STATE_HIDDEN);
                }
            }
        }
    }

    public class CloseAutoinvestAsyncTask extends CommonAsyncTask<Void, Void, BaseBean> {
        /**
         * The enclosing activity, reachable by any object that is handed this task.
         */
        final AutoPurMainActivity activity = AutoPurMainActivity.this;

        public CloseAutoinvestAsyncTask(Context ctx, boolean isShowDialog,
                                        boolean isWarnLogin, int resId) {
            super(ctx, isShowDialog, isWarnLogin, resId);
        }

        @Override
        public int extractErrcode(BaseBean result) {
            return result.getErrcode();
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            HashMap<String, String> requestParams = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                    "c6_closeAutoinvest",
                    new CloseAutoinvestParamsFiller(this));
            BaseBean closeAutoReult = null;
            try {
                String jsonData = NetUtils.postHttps(CCApp.apiBaseUrl + "c6_closeAutoinvest",
                        requestParams, "utf-8");
                closeAutoReult = JsonUtils.parseJson(jsonData, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return closeAutoReult;
        }


        @Override
        protected void onPostExecute(BaseBean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getErrcode() == 0) {
                    // 更新UserInfo里的autoInvestorpayment
                    UserInfo.autoInvestorpayment = "0";
                    // The static flag is set to "0" before finishing, so it already holds that
                    // value when this screen closes.
                    finish();
                } else {
                    // An error reply keeps the screen open and shows the server's err text.
                    ToastUtil.show(AutoPurMainActivity.this.context, result.getErr());
                }
            } else {
                ToastUtil.show(AutoPurMainActivity.this.context, "获取失败");
            }
        }
    }
}
