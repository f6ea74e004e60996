/*
 * Bank-card binding screen, used both to add a first card and to change one. On creation it
 * pre-fills the holder name and starts a background query for supported banks, whose message fills
 * the limit text. Confirm sends a signed bind request built by BindCardParams, which reads the
 * card number field through the task's activity reference. After a successful bind it either
 * returns RESULT_OK to the caller in edit mode, or updates the shared UserInfo flags and moves on
 * to trade-password setup if that is still missing. Server errors appear in a BankCardDialog.
 */
package com.cc.ccfinance.ui.account.verify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.SupportBankBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * 绑定银行卡界面
 *         inparams:sessionid,cardno
 */
public class SetBankCardActivity extends InitHeaderActivity implements View.OnClickListener {

    /**
     * Package-visible so BindCardParams can read the card number when the request is built.
     */
    EditText bankCardNoEdit;

    private EditText nameEdit;
    private Button confirmButton;
    private TextView limitText;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_bank_card);
        // The title reflects whether a card was already bound before this screen opened.
        initHeader(UserInfo.isBindCard() ? "修改银行卡" : "添加银行卡");
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.name_edt);
        bankCardNoEdit = (EditText) findViewById(R.id.bank_cardno_edt);

        confirmButton = (Button) findViewById(R.id.confirm_btn);
        limitText = (TextView) findViewById(R.id.bankcard_limit_text);

        // A name passed from the verification screen takes priority. With no extra, or an empty
        // one, the stored real name is shown instead.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name")))
            nameEdit.setText(UserInfo.realname);
        else
            nameEdit.setText(getIntent().getStringExtra("name"));
        confirmButton.setOnClickListener(this);

        //获取支持银行
        SupportBankTask task = new SupportBankTask(this, false, true, R.string.string_loading_hard);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            BindBankCardTask task = new BindBankCardTask(context, true, true, R.string.string_loading_hard);
            task.execute();
        }
    }

    class BindBankCardTask extends CommonAsyncTask<Void, Void, BaseBean> {

        // 供参数填充类读取界面输入
        final SetBankCardActivity activity = SetBankCardActivity.this;

        public BindBankCardTask(Context c, boolean showDialog, boolean needFinsh, int strId) {
            super(c, showDialog, needFinsh, strId);
        }

        @Override
        public int extractErrcode(BaseBean b) {
            return b.getErrcode();
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            HashMap<String, String> paramsHashMap =
                    ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c3_bind_card", new BindCardParams(this));
            BaseBean bean = null;
            try {
                bean = (BaseBean) JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl + "c3_bind_card",
                        paramsHashMap, "utf-8"), BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return bean;
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getErrcode() == 0) {
                    // The "edit" extra marks a caller that expects a result. That caller gets only
                    // RESULT_OK, with no toast, flag update or onward navigation.
                    if (getIntent().getBooleanExtra("edit", false)) {
                        setResult(RESULT_OK);
                    } else {
                        // isBindCard is checked before binding is set below, so it tells a change
                        // from a first add. For example, with binding not yet set, the add message
                        // is shown.
                        ToastUtil.show(SetBankCardActivity.this.context, UserInfo.isBindCard() ? "银行卡修改成功"
                                : "银行卡添加成功");
                        // Set after the message so the message reflects the old state. The
                        // trade-password check then decides whether another screen opens.
                        UserInfo.binding = "1";
                        UserInfo.UPDATE = true;
                        if (!UserInfo.isTradePwdAdded()) {
                            //进入设置交易密码界面
                            startActivity(new Intent(SetBankCardActivity.this.context, SetTradePwdActivity.class));
                        }
                    }
                    // Closes in both the edit and the normal path.
                    finish();
                } else {
                    // Errors stay on this screen in a dialog, so the entered card number remains
                    // for correction.
                    showErrorDialog(result.getErr());
                }
            }
        }
    }

    private void showErrorDialog(String err) {
        // The activity is passed so the dialog holds a reference to its owner.
        new BankCardDialog(this, context, "提示", err, "确定").showDialog();
    }

    class SupportBankTask extends CommonAsyncTask<Void, Void, SupportBankBean> {

        public SupportBankTask(Context c, boolean showDialog, boolean needFinsh, int strId) {
            super(c, showDialog, needFinsh, strId);
        }

        @Override
        public int extractErrcode(SupportBankBean b) {
            return b.getErrcode();
        }

        @Override
        protected SupportBankBean doInBackground(Void... params) {
            HashMap<String, String> paramsHashMap =
                    ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c7_getSupportBank", new SupportBankParams(this));
            SupportBankBean bean = null;
            try {
                bean = (SupportBankBean) JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl + "c7_getSupportBank",
                        paramsHashMap, "utf-8"), SupportBankBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return bean;
        }

        @Override
        protected void onPostExecute(SupportBankBean result) {
            super.onPostExecute(result);
            // A null result, a non-zero code or an empty message leaves limitText unchanged.
            if (result != null) {
                if (result.getErrcode() == 0) {
                    String msg = result.getMsg();
                    if (!TextUtils.isEmpty(msg))
                        limitText.setText(msg);
                }
            }
        }

    }
}
