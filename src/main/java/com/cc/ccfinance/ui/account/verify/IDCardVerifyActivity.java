/*
 * Real-name verification screen. The confirm button starts a background task that builds a signed
 * request through RealNameParams and posts it over HTTPS; RealNameParams reads the name and ID
 * fields back through the task's activity reference. On success the task marks the user verified
 * in the shared UserInfo state, sends the user on to bank-card binding or trade-password setup
 * depending on which step is still missing, and closes this screen. On a server error it toasts
 * the error text.
 */
package com.cc.ccfinance.ui.account.verify;

import android.content.Context;
import android.content.Intent;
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
 * 实名验证界面
 */
public class IDCardVerifyActivity extends InitHeaderActivity implements View.OnClickListener {

    /**
     * Package-visible so RealNameParams can read both inputs. The name is also passed on to the
     * bank-card screen.
     */
    EditText nameEdit;
    EditText identifyEdit;

    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_verify);
        initHeader("实名认证");
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.name_edt);
        identifyEdit = (EditText) findViewById(R.id.identify_edt);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            RealNameAuthTask task = new RealNameAuthTask(context, true, true, R.string.string_loading_hard);
            task.execute();
        }
    }

    class RealNameAuthTask extends CommonAsyncTask<Void, Void, BaseBean> {

        // 供参数填充类读取界面输入
        final IDCardVerifyActivity activity = IDCardVerifyActivity.this;

        public RealNameAuthTask(Context c, boolean showDialog, boolean needFinsh, int strId) {
            super(c, showDialog, needFinsh, strId);
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            // ApiParams handles signing, and RealNameParams adds the session and form values. The
            // same method name is used as the URL suffix below.
            HashMap<String, String> paramsHashMap =
                    ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_realname_auth", new RealNameParams(this));
            BaseBean bean = null;
            // Any network or parsing failure is logged and leaves bean null, which onPostExecute
            // treats as nothing to act on.
            try {
                bean = (BaseBean) JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl + "c1_realname_auth",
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
                int errcode = result.getErrcode();
                if (errcode == 0) {
                    ToastUtil.show(IDCardVerifyActivity.this.context, "实名认证成功");
                    // Degree "1" records the verification locally. UPDATE is raised alongside each
                    // UserInfo change in these screens.
                    UserInfo.degree = "1";
                    UserInfo.UPDATE = true;
                    // Picks the first unfinished step. With no card bound it opens binding and
                    // passes the entered name so it need not be typed again; otherwise, with no
                    // trade password, it opens its setup; otherwise it opens nothing.
                    if (!UserInfo.isBindCard()) {
                        //进入绑定银行卡界面
                        startActivity(new Intent(IDCardVerifyActivity.this.context, SetBankCardActivity.class)
                                .putExtra("name", nameEdit.getText().toString()));
                    } else if (!UserInfo.isTradePwdAdded()) {
                        //进入设置交易密码界面
                        startActivity(new Intent(IDCardVerifyActivity.this.context, SetTradePwdActivity.class));
                    }
                    // Runs in every success branch, so Back does not return to the completed form.
                    finish();
                } else
                    ToastUtil.show(IDCardVerifyActivity.this.context, result.getErr());
            }
        }

        @Override
        public int extractErrcode(BaseBean b) {
            return b.getErrcode();
        }
    }

}
