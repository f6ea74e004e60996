package com.cc.ccfinance.ui.account;

import android.graphics.Color;
import android.os.CountDownTimer;

/**
 * When the countdown finishes, gesture input is enabled again and the failure count is reset to
 * zero.
 */
class GestureCountdownTimer extends CountDownTimer {

    final GestureCountdownStarter owner;

    GestureCountdownTimer(GestureCountdownStarter owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        this.owner.activity.lockPatternView.setEnabled(true);
        this.owner.activity.failCount = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows one less than the whole seconds left, so 30001 ms shows "29 秒后重试". At zero the
        // hint returns to the drawing prompt in white.
        int secondsLeft = (int) (millisUntilFinished / 1000L);
        if (secondsLeft - 1 > 0) {
            this.owner.activity.messageText.setText(secondsLeft - 1 + " 秒后重试");
            return;
        }
        this.owner.activity.messageText.setText("请绘制手势密码");
        this.owner.activity.messageText.setTextColor(Color.WHITE);
    }
}
