/*
 * Runs a network diagnosis against hostName with LDNetDiagnoService while a rotating ring is
 * shown, then lets the user email or copy the text in diagnosisResult, or open the website in a
 * browser. The diagnosis button starts a run and flips diagnosing. diagnosisResult is cleared at
 * each start and is what the send and copy buttons use. The service reference is kept so that
 * onDestroy, or a press while diagnosing, can stop it.
 */
package com.cc.ccfinance.ui.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;

/**
 * 网络诊断
 * 
 * 
 */
public class NetworkDiagnosisActivity extends InitHeaderActivity implements View.OnClickListener {

    Button diagnosisButton;
    private Button sendButton;
    private Button copyButton;
    private Button goWebButton;
    private RelativeLayout diagnosisOvalLayout;
    LinearLayout beginLayout, finishLayout;
    Animation rotateAnimation; // 动画
    /**
     * Held from a start until a cancel; onDestroy stops whichever instance is still held.
     */
    private LDNetDiagnoService diagnoService;
    /**
     * Sent or copied exactly as it stands at the moment of the press, so it is empty before the
     * first run or just after a new start.
     */
    String diagnosisResult = ""; // 诊断结果
    /**
     * Flipped on every diagnosis-button press; it picks between the start and cancel branches.
     */
    boolean diagnosing = false; // 是否正在检测诊断网络

    // 运行环境信息
    private final String hostName = "www.app.example"; // 诊断的域名
    private final String supportEmail = "feedback@app.example"; // 反馈的接收地址
    private final String websiteUrl = "https://www.app.example"; // 官网地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnosis_layout);
        initHeader("网络诊断");
        initViews();
    }

    private void initViews() {
        diagnosisButton = (Button) findViewById(R.id.diagnoisis_button);
        sendButton = (Button) findViewById(R.id.send_button);
        copyButton = (Button) findViewById(R.id.copy_button);
        goWebButton = (Button) findViewById(R.id.go_web_button);
        diagnosisOvalLayout = ((RelativeLayout) findViewById(R.id.diagnosis_oval_layout));
        beginLayout = (LinearLayout) findViewById(R.id.begin_layout);
        finishLayout = (LinearLayout) findViewById(R.id.finish_layout);

        diagnosisButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        goWebButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a cancel the field is null, so this stop is skipped.
        if (diagnoService != null) {
            diagnoService.stopNetDialogsis();
        }
    }

    @Override
    public void onClick(View v) {
        // The button is disabled as soon as a run starts, so the cancel branch is reached only if
        // the button is enabled again while diagnosing is still true.
        if (v == diagnosisButton) {
            // 网络诊断
            if (!diagnosing) {
                // 开始网络诊断
                // 开始动画
                rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);// 从0度旋转到360度,以自身中心为轴
                rotateAnimation.setFillBefore(true); // 动画开始前应用初始状态
                rotateAnimation.setDuration(2000); // 设置动画的播放时间(毫秒)
                rotateAnimation.setRepeatMode(Animation.RESTART); // 设置动画的重复模式(反转，重新开始)
                rotateAnimation.setRepeatCount(Animation.INFINITE); // 设置重复次数(INFINITE为-1循环播放)
                rotateAnimation.setInterpolator(new LinearInterpolator()); // 设置动画插入器(线性)
                // setAnimation attaches the animation without starting it; the ring is made
                // visible and startNow then starts the rotation at once.
                diagnosisOvalLayout.setAnimation(rotateAnimation);
                diagnosisOvalLayout.setVisibility(View.VISIBLE);
                rotateAnimation.startNow(); // 立即执行动画
                diagnosisButton.setText("诊断中");
                diagnosisButton.setEnabled(false);

                // 开始网络诊断
                diagnosisResult = ""; // 将上一次诊断结果清空
                // A fresh service for each run, given the app version, user name, device info,
                // hostName and carrier name, and reporting to NetworkDiagnosisListener.
                diagnoService = new LDNetDiagnoService(context, "demoapp", "示例应用",
                        CCApp.versionName,
                        UserInfo.userName, CCApp.deviceInfo, hostName,
                        NumberUtils.getCarrierName(context), "", "", "", new NetworkDiagnosisListener(this));
                diagnoService.setIfUseJNICTrace(true);
                diagnoService.execute(new String[0]);
            } else if (diagnoService != null) {
                // Cancels the run and drops the reference, so onDestroy will not try to stop it
                // again.
                diagnoService.cancel(true);
                diagnoService = null;
            }
            diagnosing = !diagnosing;
        } else if (v == sendButton) {
            // 发送
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The mail goes to supportEmail with the current diagnosisResult as the body, and the
            // chooser asks for a mail app each time.
            String[] emailReciver = new String[]{supportEmail}; // 邮件接收人
            intent.putExtra(Intent.EXTRA_EMAIL, emailReciver);
            intent.putExtra(Intent.EXTRA_SUBJECT, "网络诊断报告"); // 邮件主题
            intent.putExtra(Intent.EXTRA_TEXT, diagnosisResult); // 邮件正文
            intent.setType("plain/text"); // 纯文本
            startActivity(Intent.createChooser(intent, "邮件选择"));
        } else if (v == copyButton) {
            // 复制
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(diagnosisResult);
            ToastUtil.show("已复制到剪切板");
        } else if (v == goWebButton) {
            // Opens websiteUrl in whichever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(websiteUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
