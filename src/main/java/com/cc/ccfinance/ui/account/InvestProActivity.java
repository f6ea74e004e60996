/*
 * Shows two tabs of reward explanations, each with a header label, an underline and its own scroll
 * view, plus an invest button. initViews looks up every view, registers this activity as the click
 * listener and calls selectTab(0), so the first tab shows at start; later clicks switch tabs
 * through selectTab. The invest button sets a static pending tab on MainActivity, reports
 * RESULT_OK and closes the screen.
 */
package com.cc.ccfinance.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class InvestProActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private ScrollView fullAmountScroll;
	private ScrollView rankScroll;

	private LinearLayout fullAmountLayout;
	private LinearLayout rankLayout;

	private TextView fullAmountText;
	private TextView rankText;

	private View line0View;
	private View line1View;

	private Button investButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_invest_produce);
		initWhiteHeader("奖励说明");
		initViews();
	}

	private void initViews() {

		fullAmountLayout = (LinearLayout) findViewById(R.id.fullamount_layout);
		rankLayout = (LinearLayout) findViewById(R.id.rank_layout);

		fullAmountText = (TextView) findViewById(R.id.fullamount_txt);
		rankText = (TextView) findViewById(R.id.rank_txt);

		line0View = findViewById(R.id.line0_view);
		line1View = findViewById(R.id.line1_view);

		investButton = (Button) findViewById(R.id.invest_btn);
		
		fullAmountScroll = (ScrollView) findViewById(R.id.fullamount_sv);
		rankScroll = (ScrollView) findViewById(R.id.rank_sv);

		fullAmountLayout.setOnClickListener(this);
		rankLayout.setOnClickListener(this);
		investButton.setOnClickListener(this);

		// Called after all lookups, because selectTab touches every label, line and scroll view.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		if (v == fullAmountLayout) {
			selectTab(0);
		} else if (v == rankLayout) {
			selectTab(1);
		} else if (v == investButton) {
			// The value 1 is stored in a static field before setResult and finish, left for
			// MainActivity to read.
			MainActivity.pendingTab = 1;
			setResult(RESULT_OK);
			finish();
		}
	}

	private void selectTab(int tab) {
		// Both tabs are reset to the unselected look first, so only the chosen one ends up
		// highlighted.
		fullAmountText.setTextColor(getResources().getColor(R.color.text_black));
		rankText.setTextColor(getResources().getColor(R.color.text_black));

		line0View.setVisibility(View.GONE);
		line1View.setVisibility(View.GONE);
		
		switch (tab) {
		case 0:
			fullAmountText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			line0View.setVisibility(View.VISIBLE);
			
			fullAmountScroll.setVisibility(View.VISIBLE);
			rankScroll.setVisibility(View.GONE);
			break;
		case 1:
			rankText.setTextColor(getResources().getColor(R.color.text_dark_pink));
			line1View.setVisibility(View.VISIBLE);
			
			fullAmountScroll.setVisibility(View.GONE);
			rankScroll.setVisibility(View.VISIBLE);
			break;
		default:
			// Any other index falls back to tab 0; the recursion ends because 0 is handled
			// directly.
			selectTab(0);
			break;
		}
	}
}
