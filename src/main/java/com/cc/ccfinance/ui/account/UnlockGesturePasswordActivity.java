/*
 * Unlock screen for the gesture password. Pattern input is handled by GesturePatternListener, and
 * two Runnables, a countdown starter and a reset, are all built with this activity. They share its
 * state fields: failCount, lockTimer, handler, pattern and mode. On each resume, if no gesture
 * password is stored, the screen hands off to CreateGesturePasswordActivity and closes. The
 * forgot-password link opens login with a flag that depends on how this screen was launched.
 * Destroying the screen cancels any running countdown.
 */
package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.view.LockPatternView;

public class UnlockGesturePasswordActivity extends Activity implements
        View.OnClickListener {
    SharedPreferences preferences;
    /**
     * 手势密码
     */
    LockPatternView lockPatternView;
    /**
     * 提示消息
     */
    TextView messageText;
    /**
     * 忘记手势密码
     */
    private TextView forgetPwdText;

    Animation shakeAnimation;

    /**
     * Starts at zero for each new instance of the screen.
     */
    int failCount = 0;
    /**
     * 倒计时
     */
    CountDownTimer lockTimer = null;

    Handler handler = new Handler();

    String pattern = "";

    String mode = "1";
    private Toast toast;

    /**
     * One Toast is reused, so a new message replaces the text on screen instead of queuing behind
     * the old one.
     */
    final void showToast(CharSequence message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gesturepassword_unlock);
        forgetPwdText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        forgetPwdText.setOnClickListener(this);
        // Stored in the preference file named by CCApp.gesturePrefKey, private to the app.
        this.preferences = this.getSharedPreferences(CCApp.gesturePrefKey,
                MODE_PRIVATE);
        this.lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        this.lockPatternView.setOnPatternListener(patternListener);
        this.lockPatternView.setTactileFeedbackEnabled(true);
        this.messageText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 未设置手势密码时转到创建手势密码
        if (!CCApp.getInstance().getViewConfigManager().hasGesturePassword()) {
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
            finish();
        }
    }

    /**
     * Field initializers run before onCreate, so these helpers exist before any pattern event
     * arrives.
     */
    Runnable delayRunnable = new GestureCountdownStarter(this);
    Runnable resetRunnable = new GestureResetRunnable(this);

    protected LockPatternView.OnPatternListener patternListener = new GesturePatternListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from ticking after the activity is gone.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == forgetPwdText) {
            Intent i = new Intent(this, LoginAndRegisterActivity.class);
            i.putExtra("mobile", UserInfo.userName);
            // If this screen was opened with clearGesturePwd, that flag is passed on to login;
            // otherwise forgetPwd is sent.
            if (getIntent().getBooleanExtra("clearGesturePwd", false)) {
                //清除密码的解锁
                i.putExtra("clearGesturePwd", true);
            } else {
                //忘记密码的解锁
                i.putExtra("forgetPwd", true);
            }
            startActivity(i);
            finish();
        }
    }

}
