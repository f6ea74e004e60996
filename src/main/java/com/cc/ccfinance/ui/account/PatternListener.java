/*
 * Drives the gesture-setup steps of CreateGesturePasswordActivity from lock pattern events.
 * Starting or clearing a drawing cancels any pending delayed clear, and a finished pattern is
 * checked against the activity's current stage and moves it on through updateStage. The first
 * valid drawing is stored in chosenPattern, and a later drawing must match it in the confirm
 * stages.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.account.CreateGesturePasswordActivity.GestureStage;
import com.cc.ccfinance.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

class PatternListener implements LockPatternView.OnPatternListener {

    /**
     * Parent.
     */
    final CreateGesturePasswordActivity activity;

    /**
     * Constructor.
     */
    PatternListener(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        // Cancels a queued clearPatternRunnable so a clear posted after an earlier attempt does
        // not wipe the pattern now being drawn.
        activity.patternView.removeCallbacks(activity.clearPatternRunnable);
        showRecordingInProgress();
    }

    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.clearPatternRunnable);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (pattern != null) {
            if (activity.stage == GestureStage.NeedToConfirm || activity.stage == GestureStage.ConfirmWrong) {
                if (activity.chosenPattern == null) {
                    throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                }
                // List.equals compares element by element in order, so a drawing in a different
                // order counts as wrong.
                if (activity.chosenPattern.equals(pattern)) {
                    CreateGesturePasswordActivity.updateStage(activity, GestureStage.ChoiceConfirmed);
                } else {
                    CreateGesturePasswordActivity.updateStage(activity, GestureStage.ConfirmWrong);
                }
            } else if (activity.stage == GestureStage.Introduction || activity.stage == GestureStage.ChoiceTooShort) {
                // Fewer than four cells is rejected; for example, a three-cell drawing gives
                // ChoiceTooShort and the user draws again.
                if (pattern.size() < 4) {
                    CreateGesturePasswordActivity.updateStage(activity, GestureStage.ChoiceTooShort);
                } else {
                    // A copy is kept, so later changes to the passed list leave the stored choice
                    // intact.
                    activity.chosenPattern = new ArrayList<LockPatternView.PatternCell>(pattern);
                    CreateGesturePasswordActivity.updateStage(activity, GestureStage.FirstChoiceValid);
                }
            } else {
                throw new IllegalStateException("Unexpected stage " + activity.stage + " when "
                        + "entering the pattern.");
            }
        }
    }

    private void showRecordingInProgress() {
        activity.infoView.setText(R.string.lockpattern_recording_inprogress);
    }
}
