package com.cc.ccfinance.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cc.ccfinance.R;

/**
 * Updates a countdown button from broadcasts carrying an int "time" extra, the key
 * CountDownService.broadcastTime writes. Zero restores the button, making it clickable, showing
 * the idle text and clearing the extra text; any other value disables it and shows the number, so
 * 30 shows "30s".
 */
public class MyTimeReceiver extends BroadcastReceiver {
	private Button button = null;
	private String idleText = null;
	private TextView extraView = null;
	private String extraText;
	public MyTimeReceiver(Button button, String idleText) {
		this.button = button;
		this.idleText = idleText;
	}

	public MyTimeReceiver(Button button, String idleText, TextView extraView, String extraText) {
		this.button = button;
		this.idleText = idleText;
		this.extraView = extraView;
		this.extraText = extraText;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// getInt returns 0 when the key is missing, so such a broadcast resets the button to its
		// idle state.
		int time = bundle.getInt("time");
		if (time == 0) {
			button.setClickable(true);
			button.setTextColor(context.getResources().getColor(R.color.text_dark_pink));
			if (extraView != null) {
				extraView.setText("");					
			}
			button.setText(idleText);
		} else {
			button.setClickable(false);	
			button.setText(time + "s");
			if (extraView != null) {
				extraView.setText(extraText);
			}
			// The colour is set only when it differs, so repeated ticks skip a redundant
			// setTextColor.
			if (button.getCurrentTextColor() != context.getResources().getColor(R.color.text_dark_pink)) {
				button.setTextColor(context.getResources().getColor(R.color.text_dark_pink));					
			}
		}
	}
}
