/*
 * Collects name, ID number, bank card number and password for identity authentication and submits
 * them to the server. A click on confirm starts AuthSubmitTask, which builds signed
 * c2_authentication parameters through OpenTrustParams, posts them over HTTPS in doInBackground
 * and parses the reply into a BaseBean. onPostExecute forwards to onAuthResult, which toasts the
 * outcome. On success it marks the shared UserInfo as authenticated and bound, then closes the
 * screen.
 */
package com.cc.ccfinance.ui.old;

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

public class OpenTrustActivity extends InitHeaderActivity implements View.OnClickListener {

    EditText nameEdit, identifyEdit, bankCardEdit, passwordEdit;

    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_thirdparty_hosting);
        initHeader("个人信息认证");
        initViews();
    }

    private void initViews() {
        nameEdit = ((EditText) findViewById(R.id.name_edt));
        identifyEdit = ((EditText) findViewById(R.id.identify_edt));
        bankCardEdit = ((EditText) findViewById(R.id.bank_cardno_edt));
        passwordEdit = ((EditText) findViewById(R.id.password_edt));
        confirmButton = ((Button) findViewById(R.id.confirm_btn));
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Each click creates and runs a new AuthSubmitTask with showDialog and isCancelable
            // both true.
            new AuthSubmitTask(this, true, true, R.string.string_loading_hard).execute();
        }
    }


    class AuthSubmitTask extends CommonAsyncTask<Void, Void, BaseBean> {
        /**
         * Gives code that holds this task a reference to the enclosing activity.
         */
        final OpenTrustActivity activity = OpenTrustActivity.this;

        public AuthSubmitTask(Context context, boolean showDialog, boolean isCancelable, int dialogId) {
            super(context, showDialog, isCancelable, dialogId);
        }

        @Override
        public int extractErrcode(BaseBean bean) {
            return bean.getErrcode();
        }

        protected BaseBean requestAuth(Void... voids) {
            // The same action name signs the parameters and forms the URL path, and
            // OpenTrustParams receives this task to fill them in.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c2_authentication", new OpenTrustParams(this));
            BaseBean baseBean = null;
            try {
                String result = NetUtils.postHttps(CCApp.apiBaseUrl + "c2_authentication", params, "utf-8");
                baseBean = (BaseBean) JsonUtils.parseJson(result, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            // Null if the request or the parse threw, and onAuthResult reports that as a failed
            // request.
            return baseBean;
        }

        protected void onAuthResult(BaseBean baseBean) {
            // Runs the base class's post-execute step first, because this class's own
            // onPostExecute is overridden to land here.
            super.onPostExecute(baseBean);
            if (baseBean != null) {
                // A non-zero errcode shows the server's own message from getErr(). A null result
                // shows a failure message.
                if (baseBean.getErrcode() != 0) {
                    ToastUtil.show(OpenTrustActivity.this, baseBean.getErr());
                } else {
                    ToastUtil.show(OpenTrustActivity.this, "个人信息认证成功");
                    // Success updates process-wide static state: degree and binding become "1" and
                    // UPDATE is set to true, so other code reading UserInfo sees the change after
                    // this screen finishes.
                    UserInfo.degree = "1";
                    UserInfo.binding = "1";
                    UserInfo.UPDATE = true;
                    finish();
                }
            } else {
                ToastUtil.show(OpenTrustActivity.this, "请求失败");
            }
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return requestAuth(params);
        }

        @Override
        protected void onPostExecute(BaseBean baseBean) {
            onAuthResult(baseBean);
        }
    }
}
