/*
 * Shows the gesture-unlock screen. onCreate binds the LockPatternView to an UnlockPatternListener
 * built with this activity, and loads the hint view, the shake animation and the app's private
 * preferences. The error count, the countdown timer, the handler and the clear-error and reset
 * tasks are package-visible fields that the listener and task objects receive through this
 * activity. onResume sends the user to CreateGesturePasswordActivity and closes this screen when
 * no pattern is saved. The forgot-password link opens the login screen instead.
 */
package com.cc.ccfinance.ui.mine;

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
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.view.LockPatternView;
import com.cc.ccfinance.view.PatternListener;

/**
 * 解锁手势密码
 */
public class UnlockGesturePasswordActivity extends Activity implements
        View.OnClickListener {
    LockPatternView lockPatternView;// 密码控件
    TextView hintView;// 提示控件
    /**
     * 抖动动画
     */
    Animation shakeAnimation;
    SharedPreferences preferences;// 偏好设置
    /**
     * Toast控件
     */
    private Toast toast;
    private TextView forgetPwdView;// 忘记密码

    /**
     * 输入错误次数
     */
    int errorCount = 0;

    /**
     * 倒计时定时器
     */
    CountDownTimer countDownTimer = null;

    /**
     * The handler is created while the activity is being constructed on the main thread, so
     * runnables posted to it, such as resetTask and clearErrorTask, run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * 输入的手势密码
     */
    String inputPattern = "";
    /**
     * 清除失败次数的任务
     */
    Runnable clearErrorTask = new ClearErrorTask(this);

    /**
     * 密码监听事件
     */
    protected PatternListener patternListener = new UnlockPatternListener(this);
    /**
     * 重置任务
     */
    Runnable resetTask = new ResetPatternTask(this);

    /**
     * 显示Toast提示
     * 
     * @param content
     */
    final void showToast(CharSequence content) {
        // A single Toast is kept and reused. A new message replaces the text of the visible toast
        // instead of queueing another one behind it.
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    @Override
    public void onClick(View v) {
        if (v == forgetPwdView) {// 忘记密码
            Intent nextIntent = new Intent(this, LoginActivity.class);
            // This uses the same "xPwd" key and value that SettingMainActivity checks on its own
            // intent to choose a gesture-password reset.
            nextIntent.putExtra("xPwd", "xPwd");
            startActivity(nextIntent);
            // Finishing takes this lock screen off the back stack, so pressing back from the login
            // screen does not return to it.
            UnlockGesturePasswordActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_main);
        forgetPwdView = (TextView) findViewById(R.id.unlock_main_forget_pwd_tv);
        forgetPwdView.setOnClickListener(this);
        // 获取偏好
        preferences = getSharedPreferences(CCApp.PREFS_NAME, MODE_PRIVATE);
        // 设置密码控件
        lockPatternView = (LockPatternView) findViewById(R.id.unlock_main_pl);
        // 设置监听事件
        lockPatternView.setOnPatternListener(patternListener);
        // 设置震动反馈
        lockPatternView.setTactileFeedbackEnabled(true);
        // 初始提示语
        hintView = (TextView) findViewById(R.id.unlock_main_tv);
        // 加载抖动动画
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until a countdown has been created; cancelling it stops ticks from
        // reaching a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, not only at creation, so a saved pattern that was
        // cleared while the screen was hidden still redirects to pattern creation.
        if (!CCApp.getInstance().getLockPatternUtils().hasSavedPattern()) {// 没有手势密码
            Intent nextIntent = new Intent(this,
                    CreateGesturePasswordActivity.class);
            startActivity(nextIntent);
            UnlockGesturePasswordActivity.this.finish();
        }
    }
}
