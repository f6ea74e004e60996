/*
 * Receives network diagnosis events for NetworkDiagnosisActivity. When a run ends, it stores the
 * result, clears the diagnosing flag, disables the button under its finished label, stops the
 * rotation animation and swaps to the finish layout. Progress log updates are ignored.
 */
package com.cc.ccfinance.ui.account;

import android.view.View;

import com.netease.LDNetDiagnoService.LDNetDiagnoListener;

class NetworkDiagnosisListener implements LDNetDiagnoListener {
    final NetworkDiagnosisActivity activity;

    NetworkDiagnosisListener(NetworkDiagnosisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnNetDiagnoFinished(String result) {
        activity.diagnosisResult = result;
        activity.diagnosing = false;
        activity.diagnosisButton.setText("诊断完成");
        activity.diagnosisButton.setEnabled(false);
        activity.rotateAnimation.cancel();
        activity.beginLayout.setVisibility(View.GONE);
        activity.finishLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {

    }
}
