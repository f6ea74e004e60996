/*
 * Trade-password setup screen. Confirm first checks the two entries locally; then a background
 * task sends a signed request built by TradePwdParams, which reads the first password field
 * through the task's activity reference. On success the password is stored in the shared UserInfo,
 * the update flag is raised and the screen closes. On a server error the message is toasted and
 * the screen stays open. The verification and bank-card screens open it when no trade password
 * exists.
 */
package com.cc.ccfinance.ui.account.verify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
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
 * 设置交易密码
 */
public class SetTradePwdActivity extends InitHeaderActivity implements View.OnClickListener {

    /**
     * Package-visible for TradePwdParams. The confirmation field stays private because it is only
     * compared here.
     */
    EditText passwordEdit;

    private EditText passwordConfirmEdit;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_trade_pwd);
        initHeader("设置交易密码");
        initViews();
    }

    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.password_edt);
        passwordConfirmEdit = (EditText) findViewById(R.id.password_edt_ag);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Equality is checked before length, so a mismatch is reported even when the lengths
            // also differ. For example, "123456" against "12345" gives the mismatch toast.
            if (passwordEdit.getText().toString().equals(passwordConfirmEdit.getText().toString())) {
                // Both entries are equal at this point, so checking one length covers both. Only
                // equal six-character entries start the request.
                if (passwordEdit.length() == 6) {
                    SetTradePwdTask task = new SetTradePwdTask(context, true, true, R.string.string_loading_hard);
                    task.execute();
                } else
                    ToastUtil.show(context, "请输入6位数字交易密码");
            } else
                ToastUtil.show(context, "两次输入的密码不一致");
        }
    }

    class SetTradePwdTask extends CommonAsyncTask<Void, Void, BaseBean> {

        // 供参数填充类读取界面输入
        final SetTradePwdActivity activity = SetTradePwdActivity.this;

        public SetTradePwdTask(Context c, boolean showDialog, boolean needFinsh, int strId) {
            super(c, showDialog, needFinsh, strId);
        }

        @Override
        public int extractErrcode(BaseBean b) {
            return b.getErrcode();
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            HashMap<String, String> paramsHashMap =
                    ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c3_set_tradepwd", new TradePwdParams(this));
            // A failed request or an unparseable reply leaves bean null, and the post step then
            // does nothing.
            BaseBean bean = null;
            try {
                bean = (BaseBean) JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl + "c3_set_tradepwd",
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
                    ToastUtil.show(SetTradePwdActivity.this.context,  "交易密码设置成功");
                    // Saved from the same field that TradePwdParams sent. It runs only after the
                    // server reports success.
                    UserInfo.tradepwd = passwordEdit.getText().toString();
                    UserInfo.UPDATE = true;
                    finish();
                } else {
                    ToastUtil.show(SetTradePwdActivity.this.context, result.getErr());
                }
            }
        }
    }
}
