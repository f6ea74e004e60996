/*
 * Lets the user redeem a bonus code. The OK handler rejects an empty code and otherwise runs
 * ExchangeInfoProvider. That task posts a signed "c1_exchangeBonus" request and shows the server's
 * message in an ExchangeDialog on success, or a toast otherwise. The rule handler opens the
 * exchange rules page in a browser.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.MsgBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

public class BonusExchangeActivity extends InitHeaderActivity {


    EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_exchange);
        initWhiteHeader("红包兑换");
        codeEdit = (EditText) findViewById(R.id.bonus_exchange_code_editText);
    }

    public void onClickOk(View v) {
        // Only a zero-length code is rejected. A code made of spaces passes this check and is sent
        // to the server.
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtil.show("兑换码不能为空");
            return;
        }
        ExchangeInfoProvider task = new ExchangeInfoProvider(context, true, true, "兑换红包");
        task.execute();
    }

    public void onClickRule(View v) {
        // The help page uses the same base URL as the API, with the code query naming the rules
        // page.
        BrowserLauncher.openBrowser(context, CCApp.apiBaseUrl + "help?code=exchange_rule",
                "兑换规则", false);
    }

    private void showResultDialog(String msg, int type) {
        // type comes from the server reply and is passed to the dialog unchanged.
        new ExchangeDialog(this, context, "提示", msg, "确认", type).showDialog();
    }

    class ExchangeInfoProvider extends CommonAsyncTask<Void, Void, MsgBean> {
        /**
         * The enclosing activity, reachable by any object that is handed this task, such as the
         * params callback created below.
         */
        final BonusExchangeActivity activity = BonusExchangeActivity.this;

        public ExchangeInfoProvider(Context ctx, boolean isShowDialog, boolean isWarnLogin,
                                    String message) {
            super(ctx, isShowDialog, isWarnLogin, message);
        }

        @Override
        public int extractErrcode(MsgBean result) {
            return result.getErrcode();
        }

        @Override
        protected MsgBean doInBackground(Void... params) {
            HashMap<String, String> requestParams = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                    "c1_exchangeBonus",
                    new ExchangeParamsCallback(this));

            MsgBean exgResault = null;
            try {
                String jsonData = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_exchangeBonus",
                        requestParams, "utf-8");
                exgResault = JsonUtils.parseJson(jsonData, MsgBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return exgResault;
        }

        @Override
        protected void onPostExecute(MsgBean msgBean) {
            super.onPostExecute(msgBean);
            if (msgBean != null) {
                // errcode 0 shows the message in a dialog. A non-zero code shows the server's err
                // text as a toast and leaves the entered code in place for a retry.
                if (msgBean.getErrcode() == 0) {
                    showResultDialog(msgBean.getMsg(), msgBean.getType());
                } else {
                    ToastUtil.show(BonusExchangeActivity.this.context, msgBean.getErr());
                }
            } else {
                ToastUtil.show(BonusExchangeActivity.this.context, "兑换失败，请重试");
            }
        }
    }
}
