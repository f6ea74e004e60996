/*
 * Lets the user submit a new nickname and, once the server accepts it, stores it locally and
 * closes the screen. onCreate builds the layout and wires the confirm button. A click starts
 * NickNameSubmitTask, which posts a signed c1_reset_userinfo request off the UI thread and parses
 * the reply into a BaseBean. Its onPostExecute hands the result to onSubmitResult, which on
 * errcode 0 copies the edit text into the shared UserInfo.nick, shows a toast and finishes.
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

public class ModifyNickNameActivity extends InitHeaderActivity implements View.OnClickListener {

    EditText nickEdit;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_modify_nickname);
        initHeader("修改昵称");
        initViews();
    }

    private void initViews() {
        nickEdit = ((EditText) findViewById(R.id.nick_edt));
        confirmButton = ((Button) findViewById(R.id.confirm_btn));
        // The activity itself is the click listener, so onClick tells buttons apart by identity.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Each click starts a new task, with showDialog and isCancelable both true and the
            // loading text passed as dialogId.
            new NickNameSubmitTask(this, true, true, R.string.string_loading_hard).execute();
        }
    }


    class NickNameSubmitTask extends CommonAsyncTask<Void, Void, BaseBean> {
        /**
         * Gives code that holds this task a reference to the enclosing activity.
         */
        final ModifyNickNameActivity activity = ModifyNickNameActivity.this;

        public NickNameSubmitTask(Context context, boolean showDialog, boolean isCancelable, int dialogId) {
            super(context, showDialog, isCancelable, dialogId);
        }

        @Override
        public int extractErrcode(BaseBean bean) {
            return bean.getErrcode();
        }

        protected BaseBean requestNickName(Void... voids) {
            // The action name is used twice, once to sign the parameters and once as the path
            // appended to CCApp.apiBaseUrl, so the two must match.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_reset_userinfo", new ModifyNickNameParams(this));
            BaseBean baseBean = null;
            try {
                String result = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_reset_userinfo", params, "utf-8");
                baseBean = (BaseBean) JsonUtils.parseJson(result, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            // Stays null when the post or the JSON parse throws, and onSubmitResult then shows the
            // failure toast.
            return baseBean;
        }

        protected void onSubmitResult(BaseBean baseBean) {
            super.onPostExecute(baseBean);
            if (baseBean != null) {
                if (baseBean.getErrcode() == 0) {
                    // The nickname is read from the field when the reply arrives, not when the
                    // request was sent.
                    UserInfo.nick = nickEdit.getText().toString();
                    ToastUtil.show(ModifyNickNameActivity.this, "修改昵称成功！");
                    finish();
                }
            } else {
                ToastUtil.show(ModifyNickNameActivity.this, "修改昵称失败");
            }
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return requestNickName(params);
        }

        @Override
        protected void onPostExecute(BaseBean baseBean) {
            onSubmitResult(baseBean);
        }
    }
}
