/*
 * Feedback screen: the user types feedback and optional contact details, and a submit click sends
 * them to the c1_feedback endpoint through SubmitAdviseTask. The task builds a signed parameter
 * map, posts it over HTTPS on a background thread, parses the reply into a BaseBean and reports
 * the outcome with a toast on the UI thread. The content and message fields are set on each submit
 * click before the task starts.
 */
package com.cc.ccfinance.ui.account.input;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

public class AdviseActivity extends InitHeaderActivity implements View.OnClickListener {
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitButton;

    private String content;
    String message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_advise);
        initWhiteHeader("意见反馈");
        initViews();
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.content_edt);
        contactEdit = (EditText) findViewById(R.id.contact_way_edittext);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            content = contentEdit.getText().toString();
            // The two texts are joined with no separator; for example, "slow" and "abc" give
            // "slowabc".
            message = content + contactEdit.getText().toString();
            // Only the feedback text is required; an empty contact field still submits.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请先输入您的反馈意见！");
            } else {
                // The task is cancelable and shows a progress dialog with the loading text while
                // it runs.
                new SubmitAdviseTask(this, true, true,
                        R.string.string_loading_hard).execute(new Void[0]);
            }
        }
    }

    /**
     * Submit advise task.
     */
    class SubmitAdviseTask extends CommonAsyncTask {
        final AdviseActivity activity = AdviseActivity.this;


        @Override
        public int extractErrcode(Object data) {
            return parseErrcode((BaseBean) data);
        }

        /**
         * Runs off the UI thread, so only the network call and parsing happen here.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return sendAdvise();
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((BaseBean) o);
        }

        /**
         * Construct.
         *
         * @param context
         * @param cancelable
         * @param showProgressDialog
         * @param hintMessageId
         */
        public SubmitAdviseTask(Context context, boolean cancelable, boolean showProgressDialog, int hintMessageId) {
            super(context, cancelable, showProgressDialog, hintMessageId);
        }

        public int parseErrcode(BaseBean data) {
            return data.getErrcode();
        }

        /**
         * Send advise to server.
         *
         * @param params
         * @return
         */
        protected BaseBean sendAdvise(Void... params) {
            // Builds a signed STANDARD map for the c1_feedback action; the extra fields come from
            // SessionParamsFiller.
            HashMap<String, String> dataMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_feedback",
                    new SessionParamsFiller(this));
            BaseBean bean = null;
            // Any failure in the post or the parse is logged and leaves bean null, which the
            // result handler reports as a failure.
            try {
                bean = (BaseBean) JsonUtils.parseJson(
                        NetUtils.postHttps(CCApp.apiBaseUrl + "c1_feedback",
                                dataMap, "utf-8"), BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return bean;
        }

        protected void handleResult(BaseBean bean) {
            // The base post-execute handling runs first, before any toast.
            super.onPostExecute(bean);
            if (bean != null) {
                // A reply with a nonzero errcode shows nothing; only errcode 0 thanks the user and
                // empties the feedback box, leaving the contact field as it was.
                if (bean.getErrcode() == 0) {
                    ToastUtil.show(AdviseActivity.this, "提交成功，感谢您的宝贵意见！");
                    contentEdit.setText("");
                }
            } else {
                ToastUtil.show(AdviseActivity.this, "提交失败");
            }
        }
    }
}
