/*
 * Runs the recharge screen: a pull-to-refresh list of payment gateways with the bound bank card,
 * the user's name and an amount field in a list header, and the recharge button and
 * forgotten-password link in a list footer. On creation it builds both of those views, attaches
 * them to the list, then loads the bank card and the gateway list. Tapping recharge checks the
 * amount and picks a payment type. For LL_PAY it asks the server for pay parameters and passes
 * them to MobileSecurePayer, whose answer arrives in PayResultHandler. For any other type it opens
 * a trade-password dialog, which leads to RechargeAsyncTask; that task may query the final result
 * over a raw socket in SocketPayThread, which reports to RechargeResultHandler.
 */
package com.cc.ccfinance.ui.account.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.asynctask.ReqGatewayAsyncTask;
import com.cc.ccfinance.constants.PaymentType;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.CardRuleBean;
import com.cc.ccfinance.entity.GatewayBean;
import com.cc.ccfinance.entity.LLPayBean;
import com.cc.ccfinance.entity.RechargeBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MobileSecurePayer;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.InputDialog;
import com.cc.ccfinance.view.LoadingDialog;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeMonetaryActivity extends InitHeaderActivity implements View.OnClickListener {

    /**
     * Created anew by showPasswordDialog; RechargeAsyncTask cancels it after a zero errcode if it
     * is still showing.
     */
    InputDialog passwordDialog = null;

    private TextView cardNoView;
    private TextView bankNameView;
    private ImageView bankIconView;
    private TextView nameView;
    private View headView;
    private View footerView;
    private TextView forgetPwdView;


    /**
     * Compared with 1 in PayResultHandler to decide whether the returned agreementno is logged.
     */
    private int rechargeType = 1;
    /**
     * Chooses between payAgreement and pay in submitPayParams.
     */
    private boolean isAgreementPay = false;
    Button goButton;

    private final String imageBaseUrl = "http://cdn.example/images/";
    /**
     * Set in onClick from the chosen gateway, read by onActivityResult to resume the same flow,
     * and saved per user after some successful recharges.
     */
    int payType = -1;//支付网关

    /**
     * When non-null, onClick rejects amounts above singleLimit.
     */
    private CardRuleBean cardRule;
    /**
     * Read from shared preferences under "payment" plus the user name, with PASSWORD_PAY used when
     * nothing is stored.
     */
    private int defaultPayType;
    String lastMessage;
    private Double amount = 0.0;
    Double singleLimit = 0.0;
    EditText priceEdit;
    PullToRefreshListView listView;
    List<GatewayBean> gateways;
    int selectedIndex;
    GenericAdapter<GatewayBean> payMethodAdapter;
    String pendingParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initListView adds headView and footerView to the list, so initFooterView and
        // initHeaderView must run before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recharge_monetary);
        initWhiteHeader("充值");
        initFooterView();
        initHeaderView();
        initListView();
        loadGateways(true);
    }

    @Override
    protected void onDestroy() {
        // 关闭socket连接
        super.onDestroy();
        // The socket is shared with SocketPayThread; closing it here ends a thread still waiting
        // on it. Both directions are shut down before close, and the finally block closes again in
        // case shutdown threw.
        if(socket!=null && !socket.isClosed()){
            try {
                InputStream inputStream = socket.getInputStream();
                OutputStream outputStream = socket.getOutputStream();
                socket.shutdownInput();
                socket.shutdownOutput();
                inputStream.close();
                outputStream.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initListView() {
        // Starts empty so onClick's size checks work before the gateway request has returned.
        gateways = new ArrayList<>();
        rightText.setText("充值记录");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new OpenPrepaidClickListener(this));
        listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
        // Only a pull from the top of the list triggers a refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        ((ListView) listView.getRefreshableView()).addHeaderView(headView);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        loadBankCard();
    }

    /**
     * 底部视图：充值按钮与忘记密码
     */
    private void initFooterView() {
        // Inflated with no parent because the list adds it as a footer view.
        footerView = getLayoutInflater().inflate(R.layout.layout_recharge_footerview, null);
        goButton = (Button) footerView.findViewById(R.id.recharge_go);
        goButton.setOnClickListener(this);
        forgetPwdView = (TextView) footerView.findViewById(R.id.forget_pwd);
        forgetPwdView.setOnClickListener(new ForgetPayforClickListener(this));
    }

    /***
     * 头部视图：银行卡信息、姓名与充值金额输入
     */
    private void initHeaderView() {
        headView = getLayoutInflater().inflate(R.layout.layout_recharge_headview, null);
        cardNoView = (TextView) headView.findViewById(R.id.textView_bank_cardno);
        bankNameView = (TextView) headView.findViewById(R.id.textView_bank_name);
        bankIconView = (ImageView) headView.findViewById(R.id.imageView_bank_icon);
        nameView = (TextView) headView.findViewById(R.id.name_textview);
        priceEdit = (EditText) headView.findViewById(R.id.recharge_price);
        // Takes the name held in UserInfo when the screen is created; it is not refreshed later
        // here.
        nameView.setText(UserInfo.realname);
        priceEdit.addTextChangedListener(new AmountTextWatcher(this));
    }

    final void setupPayMethodAdapter() {
        // The adapter is built once with an empty list; later calls just set the same adapter on
        // the list again.
        if (payMethodAdapter == null)
            payMethodAdapter = new GenericAdapter<>(context, new ArrayList<GatewayBean>(), R.layout.layout_pay_method_item,
                    new GatewayItemViewBinder(this));
        listView.setAdapter(payMethodAdapter);
    }

    void selectDefaultGateway(List<GatewayBean> gateways) {
        // Uses the same key that a successful recharge writes, so the gateway used last becomes
        // each user's default.
        String s = "payment" + UserInfo.userName;
        defaultPayType = (Integer) SharePrefsUtil.get(context, s, -1);
        selectedIndex = -1;
        if (-1 == defaultPayType) {
            defaultPayType = PaymentType.PASSWORD_PAY;
        }
        // The first enabled gateway is kept as a fallback, and an enabled gateway whose type
        // equals defaultPayType replaces it and stops the loop. Example: [disabled, enabled X,
        // enabled default] sets index 1, then 2, then breaks. With no enabled gateway,
        // selectedIndex stays -1.
        for (int i = 0; i < gateways.size(); i++) {
            GatewayBean gatewayBean = gateways.get(i);
            if (gatewayBean.isEnable() && selectedIndex == -1) {
                selectedIndex = i;
            }
            if (gatewayBean.isEnable() && gatewayBean.getType() == defaultPayType) {
                selectedIndex = i;
                break;
            }
        }
    }

    private void loadBankCard() {
        // 读取本地绑卡信息
        if (GetCardAsnyTask.firstCard != null) {
            showBankCard();
        }
        new GetCardAsnyTask(context, GetCardAsnyTask.firstCard == null, true, R.string
                .string_loading_hard, new CardLoadCallback(this)).execute();
    }

    /**
     * 显示银行卡尾号、银行名称与图标
     */
    final void showBankCard() {
        String cardNo = GetCardAsnyTask.firstCard.getCardno();
        // Shorter numbers are shown whole. Example: "6222123456789012" is shown as its last four
        // digits, "9012".
        if (cardNo.length() >= 4) {
            String tail = cardNo.substring(cardNo.length() - 4, cardNo.length());
            cardNoView.setText("尾号（" + tail + "）");
        } else {
            cardNoView.setText(GetCardAsnyTask.firstCard.getCardno());
        }
        bankNameView.setText(GetCardAsnyTask.firstCard.getBank());
        // A transparent colour is used as the placeholder while the bank icon loads.
        ImageUtils.loadImage(context, bankIconView, GetCardAsnyTask.firstCard.getBankico(), R.color.transparent);
    }

    /**
     * Static and holding only a weak reference, so queued pay results do not keep the activity
     * alive; a result that arrives after the activity is collected is dropped.
     */
    static class PayResultHandler extends Handler {
        WeakReference<RechargeMonetaryActivity> activityRef;

        PayResultHandler(RechargeMonetaryActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RechargeMonetaryActivity activity = activityRef.get();
            if (null == activity) return;
            String result = (String) msg.obj;
            switch (msg.what) {
                // what 1 matches the value submitPayParams passes to MobileSecurePayer.
                case 1:
                    JSONObject json = JsonUtils.parse(result);
                    String retCode = json.optString("ret_code");
                    String retMsg = json.optString("ret_msg");
                    if ("0000".equals(retCode)) {
                        // The agreementno field, or an empty string when it is absent, is logged
                        // only when rechargeType is 1.
                        if (activity.rechargeType == 1) {
                            AppLogger.logWithClassTag(activity.context, json.optString("agreementno", ""));
                        }
                        ToastUtil.show("充值成功");
                        // The type is saved only when there is more than one gateway, since with
                        // one gateway onClick always uses that one.
                        if (null != activity.gateways && activity.gateways.size() > 1) {
                            String prepayTypeKey = "payment" + UserInfo.userName;
                            SharePrefsUtil.put(activity.context, prepayTypeKey, activity.payType);
                        }
                        UserInfo.UPDATE = true;
                        new GetInfoAsyncTask(activity.context, true, true, R.string.string_loading_hard,
                                new RechargeFinishCallback(this, activity)).execute();
                    } else if ("2008".equals(retCode)) {
                        String resultPay = json.optString("result_pay");
                        // For this code a toast appears only when result_pay is PROCESSING,
                        // ignoring case; otherwise nothing is shown.
                        if ("PROCESSING".equalsIgnoreCase(resultPay)) {
                            ToastUtil.show(json.optString("ret_msg"));
                        }
                    } else ToastUtil.show(retMsg);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Values of 10000 or more are shown in units of 万. Example: "25000" gives 2.5, so "2.5万";
     * "30000" gives "3万"; "800" stays "800". If parsing throws one of the caught exceptions, the
     * input is returned unchanged.
     */
    String formatAmount(String input) {
        try {
            double value = NumberUtils.parseDouble(input);
            return value >= 10000 ? formatNumber(value / 10000) + "万" : "" + formatNumber(value);
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return input;
    }

    private String formatNumber(double value) {
        // Whole numbers lose the ".0": 3.0 becomes "3", while 2.5 stays "2.5".
        return value % 1 == 0 ? "" + (int) value : "" + value;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_go:// 充值金额输入框，支持50元起充
                String moneyStr = priceEdit.getText().toString();
                // An empty field counts as 0.0, so it fails the minimum check below.
                if (TextUtils.isEmpty(moneyStr)) amount = 0.0;
                else amount = NumberUtils.parseDouble(moneyStr);
                // Debug mode skips only the 50 minimum; the single limit below still applies.
                // Example: 30 is rejected outside debug mode.
                if (!CCApp.debugMode && (TextUtils.isEmpty(moneyStr) || amount < 50)) {
                    ToastUtil.show(context, "50元起充");
                    //必须填充值金额，且充值金额不低于50元
                    return;
                }
                if (cardRule != null && amount > singleLimit) {
                    ToastUtil.show(context, "超出单笔限额");
                    //充值金额大于单笔充值上限
                    return;
                }
                if (gateways != null && gateways.size() > 0) {
                    // With one gateway its type is used even if selectDefaultGateway found it
                    // disabled. With several, selectedIndex decides, and -1 means none is enabled.
                    if (gateways.size() == 1) payType = gateways.get(0).getType();
                    else {
                        if (selectedIndex == -1) {
                            ToastUtil.show(context, "暂无可用充值渠道");
                            return;
                        }
                        payType = gateways.get(selectedIndex).getType();
                    }
                    // LL_PAY fetches pay parameters from the server; every other type goes through
                    // the trade-password dialog.
                    if (payType == PaymentType.LL_PAY) {
                        startLLPay();
                        return;
                    }
                    startRecharge();
                } else ToastUtil.show(context, "暂无充值渠道,请尝试下拉刷新！");
        	}
    }

    //开始充值
    private void startRecharge() {
        showPasswordDialog();
    }


    /***
     * 交易密码dialog
     */
    public void showPasswordDialog() {
        // A new dialog replaces the field each time, so the field always refers to the latest one.
        passwordDialog = new TradePasswordDialog(this, context, "请输入交易密码", "取消", "确认");
        passwordDialog.showDialog();
    }


    /***
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // UPDATE is set before the request so GetInfoAsyncTask sees that user info must be
        // reloaded.
        UserInfo.UPDATE = true;
        new GetInfoAsyncTask(context, true, true, R.string.string_loading_hard, new FinishOnResultCallback(this)).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK restarts the flow for the current payType; types other
        // than PASSWORD_PAY and LL_PAY do nothing.
        if (RESULT_OK == resultCode) {
            if (PaymentType.PASSWORD_PAY == payType) startRecharge();
            else if (PaymentType.LL_PAY == payType) startLLPay();
        }
    }

    private void startLLPay() {
        new LLPayTask(this, true, true, R.string.string_loading_hard).execute();
    }

    /**
     * The what value 1 given to both pay calls is the only case PayResultHandler handles; the
     * boolean result is only logged.
     */
    private void submitPayParams(String params) {
        Log.i(RechargeMonetaryActivity.class.getSimpleName(), params);
        MobileSecurePayer payHelper = new MobileSecurePayer();
        boolean ret;
        if (isAgreementPay) {
            ret = payHelper.payAgreement(params, payHandler, 1, this, false);
            Log.i(RechargeMonetaryActivity.class.getSimpleName(), String.valueOf(ret));
        } else {
            ret = payHelper.pay(params, payHandler, 1, this, false);
            Log.i(RechargeMonetaryActivity.class.getSimpleName(), String.valueOf(ret));
        }
    }

    /**
     * Created when the activity is constructed, so it exists before any submitPayParams call.
     */
    private PayResultHandler payHandler = new PayResultHandler(this);
    /**
     * Written by SocketPayThread and closed by onDestroy.
     */
    Socket socket = null;
    void loadGateways(boolean showDialog) {
        new ReqGatewayAsyncTask(this, showDialog, true, R.string.string_loading_hard, new GatewayListCallback(this)).execute();
    }

    class SocketPayThread extends Thread {

        public String payData;

        public SocketPayThread(String payData) {
            this.payData = payData;
        }

        @Override
        public void run() {
            // what 17 is the only case RechargeResultHandler handles.
            Message msg = new Message();
            msg.what = 17;
            Bundle b = new Bundle();
            b.clear();
            // The socket goes into the activity field so onDestroy can close it if the activity
            // ends while this thread is still waiting. Connecting and each read give up after 15
            // seconds, and the finally block closes the socket on every path.
            try {
                AppLogger.print("write");
                // 实例化Socket
                socket = new Socket();
                // 连接服务器
                socket.connect(new InetSocketAddress(CCApp.serverHost, CCApp.serverPort), 15 * 1000);
                socket.setSoTimeout(15 * 1000);
                // 获取输出流、输入流
                OutputStream outputStream = socket.getOutputStream();// 获取一个输出流，向服务端发送信息
                outputStream.write((payData).getBytes());
                outputStream.flush();
                InputStream inputStream = socket.getInputStream();// 获取一个输入流，接收服务端的信息
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String info;
                // Lines are read until the server closes the stream. Each new line goes in front
                // of the earlier ones, so lines "a" then "b" give "ba".
                response = "";
                while ((info = bufferedReader.readLine()) != null) {
                    // 循环读取服务端的信息
                    response = (info) + response;
                    AppLogger.print((info));
                }
                // Every occurrence of "copy" is removed from the combined text.
                if (response.contains("copy")) {
                    response = response.replace("copy", "");
                }
                b.putString("msg", response);
                msg.setData(b);
                resultHandler.sendMessage(msg);
                // 关闭资源
                bufferedReader.close();
                inputStream.close();
                outputStream.close();
            } catch (SocketTimeoutException e) {
                AppLogger.print("SocketTimeoutException");
                b.putString("msg", "failed");
                msg.setData(b);
                resultHandler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
                b.putString("msg", "failed");
                msg.setData(b);
                resultHandler.sendMessage(msg);
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holds the reply text built by SocketPayThread.
     */
    String response = "";

    /**
     * Sends the recharge request built by RechargeParamsBuilder to c3_recharge_app. Any failure to
     * post or parse returns null, which onPostExecute reports as a failed recharge.
     */
    public class RechargeAsyncTask extends CommonAsyncTask<Void, Void, RechargeBean> {
        final RechargeMonetaryActivity activity = RechargeMonetaryActivity.this;


        public RechargeAsyncTask(Context context, boolean showDialog, boolean cancelAble, int msg) {
            super(context, showDialog, cancelAble, msg);
        }

        @Override
        public int extractErrcode(RechargeBean result) {
            return result.getErrcode();
        }

        @Override
        protected RechargeBean doInBackground(Void... voids) {
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c3_recharge_app",
                    new RechargeParamsBuilder(this));
            try {
                String html = NetUtils.postHttps(CCApp.apiBaseUrl + "c3_recharge_app", data, "utf-8");
                RechargeBean bean = (RechargeBean) JsonUtils.parseJson(html, RechargeBean.class);
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return null;
        }

        @Override
        protected void onPostExecute(RechargeBean bean) {
            super.onPostExecute(bean);
            Log.i("STAR","充值页 请求结果：");
            if (null != bean) {
                if (bean.getErrcode() == 0) {
                    if (passwordDialog != null && passwordDialog.isShowing()) {
                        passwordDialog.cancel();
                    }
                    // With recharge state 33 the result is fetched over the socket using the
                    // recharge id and session id; any other state is shown as an immediate
                    // success.
                    if (33 == NumberUtils.parseInt(bean.getRechargestate())) {
                        UserInfo.UPDATE = true;
                        // This dialog stays up until RechargeResultHandler dismisses it on message
                        // 17.
                        LoadingDialog.show((Activity) RechargeMonetaryActivity.this.context,"获取充值信息",true);
                        SocketPayThread socketPayThread = new SocketPayThread(
                        		"{\"queryType\":\"recharge\"," + "\"id\":\"" + bean.getRechargeid() + "\"," + "\"sessionid\":\"" + UserInfo.sessionId + "\"}");
                        socketPayThread.start();
                    } else {
                        ToastUtil.show(RechargeMonetaryActivity.this.context, "充值成功");
                        // The gateway is remembered only when the user had a choice of more than
                        // one.
                        if (gateways != null && gateways.size() > 1) {
                            String prepayTypeKey = "payment" + UserInfo.userName;
                            SharePrefsUtil.put(RechargeMonetaryActivity.this.context, prepayTypeKey, payType);
                        }
                        refreshUserInfo();
                    }
                } else {
                    ToastUtil.show(RechargeMonetaryActivity.this.context, bean.getErr());
                }
            } else {
                ToastUtil.show(RechargeMonetaryActivity.this.context, "充值失败");
            }
        }
    }

    /**
     * Receives SocketPayThread's message 17 on the thread that created this activity.
     */
    RechargeResultHandler resultHandler = new RechargeResultHandler(this);

    /**
     * Keeps only a weak reference to the activity and ignores messages once it is gone or
     * finishing.
     */
    class RechargeResultHandler extends Handler {
        WeakReference<RechargeMonetaryActivity> activityRef;

        RechargeResultHandler(RechargeMonetaryActivity activity) {
            this.activityRef = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) return;
            switch (msg.what) {
                case 17:// 充值结果查询
                    LoadingDialog.dismiss();
                    Bundle b = msg.getData();
                    String msgStr = b.getString("msg");
                    AppLogger.print("msgStr:" + msgStr);
                    // An empty reply and "failed" are treated the same: the user is told to check
                    // the recharge record, and user info is reloaded without a dialog.
                    if (TextUtils.isEmpty(msgStr) || "failed".equals(msgStr)) {
                        ToastUtil.show(activityRef.get().context, "充值信息获取失败，请查看充值记录");
                        new GetInfoAsyncTask(activityRef.get().context, false, true, R.string.string_loading_hard,
                                new EmptyFinanceCallback(this)).execute();
                        return;
                    }

                    // The reply is parsed as a BaseBean. A zero errcode refreshes user info; a
                    // reply that does not parse gets the same message as a failed query.
                    BaseBean bean = (BaseBean) JsonUtils.parseJson(msgStr, BaseBean.class);
                    if (bean != null) {
                        if (bean.getErrcode() == 0) {
                            ToastUtil.show(context, "充值成功");
                            refreshUserInfo();
                        } else {
                            ToastUtil.show(activityRef.get().context, bean.getErr());
                        }
                    } else {
                        ToastUtil.show(activityRef.get().context, "充值信息获取失败，请查看充值记录");
                    }
                    break;
            }
        }
    }

    /**
     * Requests LL_PAY parameters for the entered amount from c2_recharge_app through
     * AmountParamsBuilder; null on any failure leads to the failed-recharge toast.
     */
    class LLPayTask extends CommonAsyncTask<Void, Void, LLPayBean>{
        final RechargeMonetaryActivity activity = RechargeMonetaryActivity.this;


        public LLPayTask(Context context, boolean showDialog, boolean cancelAble, int msg) {
            super(context, showDialog, cancelAble, msg);
        }

        @Override
        public int extractErrcode(LLPayBean result) {
            return result.getErrcode();
        }

        protected LLPayBean doInBackground(Void... params) {
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c2_recharge_app", new AmountParamsBuilder(this));
            try {
                String html = NetUtils.postHttps(CCApp.apiBaseUrl + "c2_recharge_app", data, "utf-8");
                LLPayBean bean = (LLPayBean) JsonUtils.parseJson(html, LLPayBean.class);
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }return null;
        }

        @Override
        protected void onPostExecute(LLPayBean bean) {
            super.onPostExecute(bean);
            if (null != bean) {
                if (bean.getErrcode() == 0) {
                    // The recharge parameters from the server are turned into JSON and handed to
                    // MobileSecurePayer as they are.
                    Map<String, String> params = bean.getRecharge_params();
                    String params_json = JsonUtils.mapToJson(params);
                    submitPayParams(params_json);
                } else ToastUtil.show(bean.getErr());
            } else {
                ToastUtil.show(RechargeMonetaryActivity.this.context, "充值失败");
            }
        }
    }
    /**
     * Holds the views of one row in the payment-method list.
     */
    class PayMethodViewHolder {
        ImageView iconView;
        TextView titleView;
        LinearLayout container;
        TextView subtitleView;
        ImageView checkView;
    }
}
