/*
 * Confirms an investment in one project. The user enters an amount, may pick a coupon from a list
 * and agrees to the protocol before submitting. The project arrives as a serialized
 * ProjectDetailBean in the "project_bean" extra and sets the amount hint and the fill-all limits.
 * onCreate starts TicketLoadTask at once to fetch coupons. Tapping the coupon row either toggles
 * the loaded list or, if nothing has loaded yet, loads again and opens the list when the load is
 * done. The confirm button compares UserInfo.balance2 with the amount before BuySubmitTask posts
 * c1_buy. On success the screen refreshes account info, broadcasts SUCCESS_PROJECTS and finishes.
 */
package com.cc.ccfinance.ui.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.TicketListBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.RechargeMonetaryActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.utils.AppIntentUtils;
import com.fendafen.lib.widget.JieLanListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductBuyActvity extends InitHeaderActivity implements View.OnClickListener {

    private TextView leftText, usableText;
    TextView ticketText;
    private TextView agreeText, protocolText;
    EditText buyEdit;
    String previousAmountText;
    private Button goChargeButton, allButton, confirmButton;
    private LinearLayout ticketLayout;
    private JieLanListView ticketListView;
    /**
     * Total count from the last successful coupon load. It stays empty until then, and the
     * coupon-row click uses that to decide whether to load or to toggle.
     */
    private String  ticketTotal;
    ProjectDetailBean projectBean;
    BindableListAdapter<TicketListBean.TicketBean> ticketAdapter;
    /**
     * Backing list handed to ticketAdapter when the adapter is created.
     */
    private List<TicketListBean.TicketBean> ticketList = new ArrayList<TicketListBean.TicketBean>();

    /**
     * These belong to each instance, so every new screen starts with its own default values.
     */
    private boolean listVisible = false;
    private boolean agreed = true;
    int selectedTicketIndex = -1;
    String selectedTicketId;
    /**
     * Set only when a tap on the coupon row starts the load, so the list opens by itself when the
     * coupons arrive. The load started in onCreate leaves it false, and the list stays hidden.
     */
    private Boolean pendingTicketLoad = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_buy);
        // Must be read before initViews, because bindViews builds the amount hint from its buymin.
        projectBean = (ProjectDetailBean) getIntent().getSerializableExtra("project_bean");
        initViews();
        // Coupons load right away so the row text can show whether any are available.
        new TicketLoadTask(this, true, false, R.string.string_loading_hard).execute();
    }


    private void initViews() {
        initHeader("确认购买");
        // bindViews has to run before initTicketList, because initTicketList uses the
        // ticketListView that bindViews looks up.
        bindViews();
        initTicketList();
        // The remaining amount comes from the "syje" extra and is shown only when non-empty;
        // otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("syje"))) {
            leftText.setText(NumberUtils.formatMoney(getIntent().getStringExtra("syje")));
        }
        usableText.setText(NumberUtils.formatMoney(UserInfo.balance2));
        ticketText.setText("选择加息券");
        // Confirm starts disabled, and refreshConfirmState is what enables it later.
        confirmButton.setEnabled(false);
        buyEdit.addTextChangedListener(new OldBuyAmountWatcher(this));
    }

    private void initTicketList() {
        // The adapter is built only once, so a second call just reattaches it and the item click
        // listener.
        if (ticketAdapter == null) {
            ticketAdapter = new BindableListAdapter<TicketListBean.TicketBean>(this, ticketList, R.layout.item_simple_center_txt, new TicketViewBinder(this));
        }
        ticketListView.setAdapter(ticketAdapter);
        ticketListView.setOnItemClickListener(new TicketItemClickListener(this));
    }

    private void bindViews() {
        leftText = ((TextView) findViewById(R.id.left_txt));
        usableText = ((TextView) findViewById(R.id.useable_txt));
        ticketText = ((TextView) findViewById(R.id.ticket_txt));
        agreeText = ((TextView) findViewById(R.id.agree_txt));
        protocolText = ((TextView) findViewById(R.id.protocol_txt));
        buyEdit = ((EditText) findViewById(R.id.buy_edt));
        goChargeButton = ((Button) findViewById(R.id.go_charge_btn));
        allButton = ((Button) findViewById(R.id.all_devote_btn));
        confirmButton = ((Button) findViewById(R.id.confirm_btn));
        ticketListView = (JieLanListView) findViewById(R.id.listView);
        ticketLayout = ((LinearLayout) findViewById(R.id.ticket_layout));
        buyEdit.setHint(projectBean.getBuymin() + "元起购");
        ticketLayout.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        allButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        goChargeButton.setOnClickListener(this);
    }

    final void setListVisible(boolean visible) {
        if (visible != true) {
            ticketListView.setVisibility(View.GONE);
        } else {
            ticketListView.setVisibility(View.VISIBLE);
        }
        // Recorded so that a click on the coupon row can flip the current state.
        listVisible = visible;
    }

    /**
     * The drawable follows the value passed in, but the flag is flipped from its own state.
     * onClick passes the current agreed, so with agreed true the icon becomes check_normal, agreed
     * becomes false and confirm is disabled.
     */
    private void toggleAgree(boolean checked) {
        if (checked) {
            agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_normal, 0, 0, 0);
        } else {
            agreeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
        }

        agreed = !agreed;
        refreshConfirmState();
    }


    /**
     * Enabled only when agreed is true and the amount text is non-empty. The amount is not
     * compared with the balance here; that check happens when confirm is clicked.
     */
    final void refreshConfirmState() {
        String s = buyEdit.getText().toString();
        if (!agreed || TextUtils.isEmpty(s)) {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.big_btn_disable);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.big_btn_normal);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == allButton) {
            // invest as much as the balance allows, capped by what is left and the per-user maximum
            int yue = (int) NumberUtils.parseDoubleSafe(UserInfo.balance2);
            int shengyu = (int) NumberUtils.parseDoubleSafe(projectBean.getAmount()) - (int) NumberUtils.parseDoubleSafe(projectBean.getInboxtmp());
            int bmax = (int) NumberUtils.parseDoubleSafe(projectBean.getBuymax());
            // Example: amount 10000 and inboxtmp 8000 leave 2000. With buymax 5000 the cap stays
            // 2000, and a balance of 3000 fills in 2000. Each value is truncated to int first, so
            // 99.9 counts as 99.
            if (shengyu >= bmax) {
                shengyu = bmax;
            }
            int bmin = (int) NumberUtils.parseDoubleSafe(projectBean.getBuymin());
            if (yue > shengyu) {
                buyEdit.setText("" + shengyu);
                buyEdit.setSelection(buyEdit.getText().length());
            } else {
                // When the balance is not above the remaining cap, a balance below buymin shows
                // the toast; otherwise the whole truncated balance is filled in.
                if (yue < bmin) {
                    ToastUtil.show(this, "余额不足");
                } else {
                    buyEdit.setText("" + yue);
                }
            }
        } else if (v == ticketLayout) {
            // tickets not loaded yet: load them and open the list afterwards
            if (TextUtils.isEmpty(this.ticketTotal)) {
                this.pendingTicketLoad = true;
                new TicketLoadTask(this, true, false, R.string.string_loading_hard).execute();
            } else {
                setListVisible(!listVisible);
            }
        } else if (v == goChargeButton) {
            startActivity(new Intent(this, RechargeMonetaryActivity.class));
        } else if (v == agreeText) {
            toggleAgree(agreed);
        } else if (v == protocolText) {
            AppIntentUtils.openBrowser(this, WebUrls.helpSafetyPrivacyAlt, "示例平台协议");
        } else if (v == confirmButton) {
            // The balance is compared with its fractional part. With a balance of 100.50 and
            // an input of 100.30, the check is 100.5 < 100.3, which counts as sufficient.
            if (NumberUtils.parseDoubleSafe(UserInfo.balance2) < NumberUtils.parseDoubleSafe(buyEdit.getText().toString())) {
                ToastUtil.show(this, "余额不足");
            } else {
                new BuySubmitTask(this, true, true, R.string.string_loading_hard).execute();
            }
        }
    }


    class TicketLoadTask extends CommonAsyncTask<Void, Void, TicketListBean> {
        final ProductBuyActvity activity = ProductBuyActvity.this;

        public TicketLoadTask(Context context, boolean showDialog, boolean isCancelable, int dialogId) {
            // Uses the five-argument base constructor with a trailing true, with showDialog true
            // and isCancelable false.
            super(context, showDialog, isCancelable, dialogId, true);
        }

        @Override
        public int extractErrcode(TicketListBean bean) {
            return bean.getErrcode();
        }

        protected TicketListBean requestTickets(Void... voids) {
            // The name c2_get_ratecoupon must match in signing and in the URL path, and
            // ProductListParamsFiller receives this task.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c2_get_ratecoupon", new ProductListParamsFiller(this));
            TicketListBean listBean = null;
            try {
                ApiParams.buildUrl(params);
                String result = NetUtils.postHttps(CCApp.apiBaseUrl + "c2_get_ratecoupon", params, "utf-8");
                listBean = (TicketListBean) JsonUtils.parseJson(result, TicketListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return listBean;
        }

        protected void onTicketsLoaded(TicketListBean ticketListBean) {
            super.onPostExecute(ticketListBean);
            if (ticketListBean != null) {
                if (ticketListBean.getErrcode() == 0) {
                    // A total of "0" changes the row text, but the total is still stored below.
                    // Later taps then toggle the empty list instead of loading again.
                    if (ticketListBean.getTotal().equals("0")) {
                        ProductBuyActvity.this.ticketText.setText("暂无可用加息券");
                    }
                    ProductBuyActvity.this.ticketTotal = ticketListBean.getTotal();
                    // Items are appended to the adapter's list rather than replacing it.
                    ProductBuyActvity.this.ticketAdapter.getItems().addAll(ticketListBean.getList());
                    ProductBuyActvity.this.ticketAdapter.notifyDataSetChanged();
                    // Cleared after use, so a later load opens the list only if another tap asks
                    // for it.
                    if (ProductBuyActvity.this.pendingTicketLoad == true) {
                        ProductBuyActvity.this.setListVisible(true);
                        ProductBuyActvity.this.pendingTicketLoad = false;
                    }
                } else {
                    // On an error code or a null result ticketTotal keeps its value, so if it is
                    // still empty the next tap retries the load.
                    ProductBuyActvity.this.ticketText.setText("选择加息券");
                }
            } else {
                ProductBuyActvity.this.ticketText.setText("选择加息券");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected TicketListBean doInBackground(Void... params) {
            return requestTickets(params);
        }

        @Override
        protected void onPostExecute(TicketListBean ticketListBean) {
            onTicketsLoaded(ticketListBean);
        }
    }

    class BuySubmitTask extends CommonAsyncTask<Void, Void, BaseBean> {
        final ProductBuyActvity activity = ProductBuyActvity.this;


        @Override
        public int extractErrcode(BaseBean bean) {
            return bean.getErrcode();
        }

        protected BaseBean requestBuy(Void... voids) {
            // ProductBuyParamsFiller receives this task, and c1_buy is used both to sign and as
            // the URL path.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_buy", new ProductBuyParamsFiller(this));
            BaseBean bean = null;
            try {
                ApiParams.buildUrl(params);
                String result = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_buy", params, "utf-8");
                bean = (BaseBean) JsonUtils.parseJson(result, BaseBean.class);

            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return bean;
        }

        protected void onBuyResult(BaseBean baseBean) {
            super.onPostExecute(baseBean);
            if (baseBean != null) {
                if (baseBean.getErrcode() != 0) {
                    // A non-zero errcode shows the server's err text and keeps the screen open.
                    ToastUtil.show(getApplicationContext(), baseBean.getErr());
                } else {
                    ToastUtil.show(getApplicationContext(), "购买成功");
                    // The user-info refresh runs without a dialog, and UserFinanceCallback
                    // receives this task. The refresh and the SUCCESS_PROJECTS broadcast both
                    // start before finish closes the screen.
                    GetInfoAsyncTask getInfoAsyncTask = new GetInfoAsyncTask(ProductBuyActvity.this, false, true, R.string.string_loading_hard, new UserFinanceCallback(this));
                    getInfoAsyncTask.execute();
                    sendBroadcast(new Intent("SUCCESS_PROJECTS"));
                    ProductBuyActvity.this.finish();
                }
            }
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return requestBuy(params);
        }

        @Override
        protected void onPostExecute(BaseBean bean) {
            this.onBuyResult(bean);
        }

        public BuySubmitTask(Context context, boolean showDialog, boolean isCancelable, int dialogId) {
            super(context, showDialog, isCancelable, dialogId);
        }
    }
}
