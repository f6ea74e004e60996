/*
 * Confirms a submitted change request. The "mode" extra chooses the header, field label and tip:
 * "mobile" for a new phone number, "bankcard" for a new bank card. The "applytime" and "msg"
 * extras are shown as passed.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class CommitActivity extends InitHeaderActivity {

    private TextView modeTxt;
    private TextView applyTimeTxt;
    private TextView msgTxt;
    private TextView tipTxt;
    private Button confirmBtn;
    private String mode;
    private String applyTime;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_commit_activity);

        initViews();
    }

    private void initViews() {
        modeTxt = (TextView) findViewById(R.id.mode_txt);
        applyTimeTxt = (TextView) findViewById(R.id.applyime_txt);
        msgTxt = (TextView) findViewById(R.id.msg_txt);
        tipTxt = (TextView) findViewById(R.id.tip_textview);

        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        msg = intent.getStringExtra("msg");
        applyTime = intent.getStringExtra("applytime");

        // Any other mode, or no mode, sets no header and leaves the label and tip with their
        // layout text.
        if ("mobile".equals(mode)) {
            initWhiteHeader("更换手机号码");
            modeTxt.setText("新手机号码");
            tipTxt.setText("审核结果我们将会以手机短信的方式通知您；若审核通过，请用新手机号进行登录；若审核未通过，请重新提交或联系客服。");
        } else if ("bankcard".equals(mode)) {
            initWhiteHeader("更换银行卡");
            modeTxt.setText("新银行卡号");
            tipTxt.setText("审核结果我们将会以手机短信的方式通知您；若审核通过，则只能使用该卡进行投资及提现；若审核未通过，请重新提交或联系客服。");
        }
        // Both texts are set whatever the mode. A missing extra gives null, which TextView shows
        // as empty text.
        applyTimeTxt.setText(applyTime);
        msgTxt.setText(msg);

        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        // The confirm button's action is in CommitClickListener, which receives this activity.
        confirmBtn.setOnClickListener(new CommitClickListener(this));
    }

}
