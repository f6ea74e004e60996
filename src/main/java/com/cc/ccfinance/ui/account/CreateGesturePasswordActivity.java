package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LockPatternView;

import java.util.List;

/**
 * Sets the gesture password: the user draws a pattern of at least four dots, then draws it again.
 * The confirmed pattern is saved as LockPatternView.patternToString under UserInfo.userName in the
 * CCApp.gesturePrefKey preferences, where UnlockGesturePasswordActivity checks it.
 */
public class CreateGesturePasswordActivity extends Activity {

    enum GestureStage {
        Introduction("请绘制手势密码"),
        ChoiceTooShort("至少连接4个点，请重新绘制"),
        FirstChoiceValid("已记录图案"),
        NeedToConfirm("请再次绘制手势密码"),
        ConfirmWrong("与上次绘制不一致，请重新绘制"),
        ChoiceConfirmed("手势密码设置成功");

        final String hint;

        GestureStage(String hint) {
            this.hint = hint;
        }
    }

    LockPatternView patternView;
    TextView infoView;
    GestureStage stage;
    /**
     * The first valid pattern, set by PatternListener; the second drawing must equal it.
     */
    List<LockPatternView.PatternCell> chosenPattern;
    Runnable clearPatternRunnable = new ClearPatternRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);
        infoView = (TextView) findViewById(R.id.gesturepwd_create_text);
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        patternView.setOnPatternListener(new PatternListener(this));
        patternView.setTactileFeedbackEnabled(true);
        updateStage(this, GestureStage.Introduction);
    }

    static void updateStage(CreateGesturePasswordActivity activity, GestureStage stage) {
        activity.stage = stage;
        activity.infoView.setText(stage.hint);
        switch (stage) {
            case Introduction:
                activity.patternView.clearPattern();
                break;
            case ChoiceTooShort:
            case ConfirmWrong:
                activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                activity.patternView.postDelayed(activity.clearPatternRunnable, 2000);
                break;
            case FirstChoiceValid:
                // The first pattern is kept; it is drawn once more to confirm.
                activity.patternView.postDelayed(activity.clearPatternRunnable, 500);
                updateStage(activity, GestureStage.NeedToConfirm);
                break;
            case ChoiceConfirmed:
                activity.getSharedPreferences(CCApp.gesturePrefKey, MODE_PRIVATE).edit()
                        .putString(UserInfo.userName, LockPatternView.patternToString(activity.chosenPattern))
                        .commit();
                ToastUtil.show(activity, stage.hint);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
