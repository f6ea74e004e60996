/*
 * Base activity that wires a shared title bar; subclasses call initHeader after setContentView so
 * the title, back and right-text views can be found in their layout.
 */
package com.cc.ccfinance.common.base;

import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;

public class InitHeaderActivity extends BaseActivity {
	protected TextView titleView;
	protected ImageView backButton;
	protected TextView rightTextView;

	protected void initHeader(String title) {
		titleView = (TextView) this.findViewById(R.id.title);
		backButton = (ImageView) this.findViewById(R.id.ImageView_back);

		// A null title is shown as an empty string rather than passed on.
		titleView.setText(String.valueOf(title == null ? "" : title));
		backButton.setOnClickListener(new BackClickListener(this));
		rightTextView = (TextView) this.findViewById(R.id.rightText);
	}
}
