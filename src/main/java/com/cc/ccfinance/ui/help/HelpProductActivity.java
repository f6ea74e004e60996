/*
 * Lists four product entries in a plain ListView whose adapter and item-click listener both
 * receive this activity, and opens FeedbackActivity when a click with the feedback button's id
 * arrives.
 */
package com.cc.ccfinance.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.common.data.Urls;
import com.cc.ccfinance.feedback.FeedbackActivity;

/**
 * 帮助中心 - 产品中心
 * 
 * 
 */
public class HelpProductActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private ListView listView;
	String[] titles;
	String[] keys;
	int[] icons;

	/**
	 * titles, icons and keys are parallel arrays: index i in each describes the same product, so
	 * adding an entry means extending all three in the same order.
	 */
	private void initList() {
		titles = new String[] { "贸易利通", "一城优品", "好车丰享", "易房优宝" };
		icons = new int[] { R.drawable.icon_help_product_1,
				R.drawable.icon_help_product_2, R.drawable.icon_help_product_3,
				R.drawable.icon_help_product_4 };
		keys = new String[] { Urls.PRODUCT_TRADE,
				Urls.PRODUCT_GOODS, Urls.PRODUCT_CAR, Urls.PRODUCT_HOUSE };
		listView = (ListView) findViewById(R.id.main_list);
		// The adapter and item listener are created only after the arrays are filled, and the
		// arrays are package-visible, so these package classes can read them through the activity
		// they are given.
		listView.setAdapter(new ProductListAdapter(this));
		listView.setOnItemClickListener(new ProductItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_comment:
			Intent intent = new Intent();
			intent.setClass(HelpProductActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_product);
		initHeader("产品中心");
		initList();
	}

}
