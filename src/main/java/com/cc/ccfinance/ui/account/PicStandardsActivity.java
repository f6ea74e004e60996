/*
 * Shows the photo-standards screen under a white header, and reveals the bank-card section only
 * when the launching intent carries a "mode" extra equal to "bankcard".
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class PicStandardsActivity extends InitHeaderActivity{
	private LinearLayout cardLayout;
	private TextView cardTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pic_standards_activity);
		initWhiteHeader("拍摄标准");
		initViews();
	}

	private void initViews() {
		cardTxt = (TextView) findViewById(R.id.card_txt);
		cardLayout = (LinearLayout) findViewById(R.id.card_ll);

		Intent i = getIntent();
		// Stays empty when the intent, its extras or the key are missing; calling equals on the
		// literal also copes with getString returning null, so all those cases keep the card views
		// hidden.
		String modeStr = "";
		if (i != null) {
			Bundle mbundle = i.getExtras();
			if (mbundle != null) {
				modeStr = mbundle.getString("mode");
			}
		}
		if ("bankcard".equals(modeStr)) {
			cardLayout.setVisibility(View.VISIBLE);
			cardTxt.setVisibility(View.VISIBLE);
		}
	}
}
