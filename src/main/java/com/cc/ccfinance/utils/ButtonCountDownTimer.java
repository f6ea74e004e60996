/*
 * Counts down on a Button, showing the remaining seconds on each tick and a given text at the end.
 * When built with a Context it also colours the button and keeps it unclickable until finish.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.cc.ccfinance.R;

public class ButtonCountDownTimer extends CountDownTimer {
	
	private Button button;
	private String finishedText;
	/**
	 * Stays null with the first constructor, which turns off the colour and clickable changes.
	 */
	private Context context;
	
	public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button, String finishedText) {
		super(millisInFuture, countDownInterval);
		
		this.button = button;
		this.finishedText = finishedText;
	}
	
	public ButtonCountDownTimer(Context context, long millisInFuture, long countDownInterval, Button button, String finishedText) {
        super(millisInFuture, countDownInterval);
        
        this.button = button;
        this.finishedText = finishedText;
        this.context = context;
    }
	
	@Override
	public void onFinish() {
		
		button.setText(finishedText);
		// Without a context the button's clickable state is never touched here.
		if(context != null){
            button.setTextColor(context.getResources().getColor(R.color.text_dark_pink));
            button.setClickable(true);
		}
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		
		if(context != null){
		    // Shows whole seconds, truncated: 59900 ms gives 59, shown as "59s". The branch
		    // without a context omits the "s".
		    button.setText("" + Integer.valueOf(String.valueOf(new Long(millisUntilFinished / 1000))) + "s");
		    button.setTextColor(context.getResources().getColor(R.color.text_dark_pink));
		    button.setClickable(false);
		}else{
		    button.setText("" + Integer.valueOf(String.valueOf(new Long(millisUntilFinished / 1000))));
		}
	}

}
