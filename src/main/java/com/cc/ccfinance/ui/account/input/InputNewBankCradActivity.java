/*
 * Takes a new bank card number, shows the list of supported banks fetched from the server, and
 * submits the card for authentication before moving on to an upload step. On creation it reads the
 * real name and ID number from the launching intent and starts a background query to
 * c7_getSupportBank, whose text fills supportBanksText. BankAuthTask posts to
 * c5_bank_authentication. On errcode 0 it forwards the card number, the name fields and the
 * returned logid to UploadMaterialsActivity with request code 2. When that activity comes back
 * with RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.PalpayBean;
import com.cc.ccfinance.entity.SupportBankBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * 填写新卡信息
 */
public class InputNewBankCradActivity extends InitHeaderActivity {

    private Button nextButton;
    EditText cardEdit;
    private TextView supportBanksText;
    /**
     * Read from the "realname" and "idcard" extras in initViews and passed unchanged to
     * UploadMaterialsActivity; either is null if the extra is absent.
     */
    String realName;
    String idCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_card_activity);
        initWhiteHeader("填写新卡信息");
        initViews();
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.next_btn);
        cardEdit = (EditText) findViewById(R.id.newcard_edt);
        supportBanksText = (TextView) findViewById(R.id.support_banks_text);
        realName = getIntent().getStringExtra("realname");
        idCard = getIntent().getStringExtra("idcard");
        nextButton.setOnClickListener(new InputBankCardClickListener(this));
        // Runs once per creation; if the query fails or returns an empty message, supportBanksText
        // keeps its layout text.
        new QuerySupportBanksTask(this, false, true, R.string.string_loading_hard).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when launching UploadMaterialsActivity in
        // handleAuthResult, so only a successful upload step closes this screen and reports
        // RESULT_OK upward; any other result leaves the user here to edit the card.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shows a server error text in a dialog with a single confirm button; used only when
     * authentication returns a non-zero errcode.
     */
    private void showMessageDialog(String message) {
        new InputBankCardDialog(this, context, "提示", message, "确定").showDialog();
    }

    /**
     * Background call to the bank authentication endpoint; doInBackground and onPostExecute only
     * delegate to requestBankAuth and handleAuthResult.
     */
    class BankAuthTask extends CommonAsyncTask<Void, Void, PalpayBean> {
        final InputNewBankCradActivity activity = InputNewBankCradActivity.this;


        @Override
        public int extractErrcode(PalpayBean returnValue) {
            // getErrcode is called directly on returnValue, so this only works on a parsed,
            // non-null bean.
            return returnValue.getErrcode();
        }

        public BankAuthTask(Context context,boolean flag, boolean cancel, int messageId) {
            super(context,flag, cancel, messageId);
        }

        @Override
        protected PalpayBean doInBackground(Void... params) {
            return requestBankAuth(params);
        }

        @Override
        protected void onPostExecute(PalpayBean result) {
            handleAuthResult(result);
        }

        protected PalpayBean requestBankAuth(Void... params) {
            // InputBankCardSubmitParams, built from this task, supplies the fields; the same
            // action name is used for signing and as the endpoint suffix.
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c5_bank_authentication", new InputBankCardSubmitParams(this));
            PalpayBean info = null;
            try {
                String json;
                json = NetUtils.postHttps(CCApp.apiBaseUrl + "c5_bank_authentication", data,
                        "utf-8");
                info = JsonUtils.parseJson(json, PalpayBean.class);
            } catch (Exception e) {
                // Any network or parse exception is logged and swallowed, leaving info null.
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            // Null means the request or parsing failed; handleAuthResult turns that into a generic
            // toast.
            return info;
        }

        protected void handleAuthResult(PalpayBean result) {
            // The base onPostExecute is invoked here because the override above replaces it and
            // only delegates to this method.
            super.onPostExecute(result);
            if (result != null) {
                if (result.getErrcode() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(InputNewBankCradActivity.this.context,UploadMaterialsActivity.class);
                    // The card number is read from the field again after the request, so whatever
                    // is typed now is forwarded; it goes out under both "newcard" and "msg".
                    intent.putExtra("newcard",cardEdit.getText().toString());
                    intent.putExtra("mode","bankcard");
                    intent.putExtra("realname", realName);
                    intent.putExtra("idcard", idCard);
                    intent.putExtra("logid",result.getLogid());
                    intent.putExtra("msg", cardEdit.getText().toString());
                    // Request code 2 ties the outcome back to onActivityResult above.
                    startActivityForResult(intent,2);
                } else {
                    showMessageDialog(result.getErr());
                }
            } else {
                ToastUtil.show(InputNewBankCradActivity.this, "信息有误");
            }
        }

    }

    /**
     * Fetches the text listing supported banks; it only updates supportBanksText and does not gate
     * the authentication step.
     */
    class QuerySupportBanksTask extends CommonAsyncTask<Void, Void, SupportBankBean> {

        @Override
        public int extractErrcode(SupportBankBean returnValue) {
            return returnValue.getErrcode();
        }

        public QuerySupportBanksTask(Context context, boolean flag, boolean cancel, int messageId) {
            super(context, flag, cancel, messageId);
        }

        @Override
        protected SupportBankBean doInBackground(Void... params) {
            return fetchSupportBanks(params);
        }

        @Override
        protected void onPostExecute(SupportBankBean result) {
            showSupportBanks(result);
        }

        protected SupportBankBean fetchSupportBanks(Void... params) {
            HashMap<String, String> data = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c7_getSupportBank", new InputBankCardParams(this));
            SupportBankBean info = null;
            try {
                String json;
                json = NetUtils.postHttps(CCApp.apiBaseUrl + "c7_getSupportBank", data,
                        "utf-8");
                info = JsonUtils.parseJson(json, SupportBankBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return info;
        }

        protected void showSupportBanks(SupportBankBean result) {
            super.onPostExecute(result);
            // Null results, non-zero errcodes and empty messages are all ignored without any
            // message to the user.
            if (result != null && result.getErrcode() == 0) {
                String banks = result.getMsg();
                if (!TextUtils.isEmpty(banks)) {
                    supportBanksText.setText(banks);
                }
            }
        }

    }

}
