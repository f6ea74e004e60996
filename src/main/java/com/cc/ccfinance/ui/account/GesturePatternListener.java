package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.graphics.Color;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.view.LockPatternView;

import java.util.List;

/**
 * Checks a drawn pattern against the gesture password saved for UserInfo.userName. A match opens
 * the main screen, or clears the gesture password when the screen was started with
 * "clearGesturePwd". Five wrong patterns of at least four dots lock input for 30 seconds.
 */
class GesturePatternListener implements LockPatternView.OnPatternListener {

    /**
     * Wrong patterns allowed before the 30-second lock.
     */
    static final int MAX_FAILS = 5;

    final UnlockGesturePasswordActivity activity;

    GesturePatternListener(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        // A pending clear must not wipe the pattern now being drawn.
        activity.lockPatternView.removeCallbacks(activity.resetRunnable);
    }

    @Override
    public void onPatternCleared() {
        activity.lockPatternView.removeCallbacks(activity.resetRunnable);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (pattern == null) {
            return;
        }
        String saved = activity.preferences.getString(UserInfo.userName, "1");
        if (saved.equals(LockPatternView.patternToString(pattern))) {
            activity.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            if (activity.getIntent().getBooleanExtra("clearGesturePwd", false)) {
                // "1" means no gesture password.
                activity.preferences.edit().putString(UserInfo.userName, "1").commit();
                activity.showToast("手势密码已清除");
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            activity.finish();
            return;
        }
        activity.lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        if (pattern.size() >= 4) {
            activity.failCount++;
            int retry = MAX_FAILS - activity.failCount;
            if (retry >= 0) {
                if (retry == 0) {
                    activity.showToast("您已" + MAX_FAILS + "次输错密码，请30秒后再试");
                }
                activity.messageText.setText("密码错误，还可以再输入" + retry + "次");
                activity.messageText.setTextColor(Color.RED);
                activity.messageText.startAnimation(activity.shakeAnimation);
            }
        } else {
            activity.showToast("输入长度不够，请重试");
        }
        if (activity.failCount >= MAX_FAILS) {
            // GestureCountdownStarter clears the pattern, locks input and starts the countdown.
            activity.handler.postDelayed(activity.delayRunnable, 2000);
        } else {
            activity.lockPatternView.postDelayed(activity.resetRunnable, 2000);
        }
    }
}
