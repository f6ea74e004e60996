/*
 * Shows the user's bank cards in a swipe-menu list and lets the user add a card. initViews finds
 * the views, sets click handlers and starts LoadCardsTask; initAdapter attaches the adapter, swipe
 * menu and click listeners once. bindBankCard opens the signed binding URL in a browser and sets
 * needsRefresh, so the next onResume clears the list items and reloads the cards.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.MyCradBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.fendafen.lib.utils.AppIntentUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBankCardActivity extends InitHeaderActivity implements View.OnClickListener {

	private SwipeMenuListView listView;

	private ImageView addButton;
	private TextView addTextView;
	LinearLayout addLayout;
	private String tag = MyBankCardActivity.class.getSimpleName();
	private List<MyCradBean> cards;
	GenericAdapter<MyCradBean> adapter = null;
	List<MyCradBean> cardList;
	RequestManager loader;
	private List<View> views = new ArrayList<View>();

	private String icbcName = "中国工商银行";
	private String cmbName = "招商银行";
	private String abcName = "中国农业银行";
	private String ccbName = "中国建设银行";
	private String psbcName = "邮储银行";
	private String bocName = "中国银行";
	private String cebName = "光大银行";
	private String cibName = "兴业银行";
	private String szdbName = "深圳发展银行";

	/**
	 * 加载控件
	 */
	private void initViews() {
		// Glide request manager tied to this activity's lifecycle, kept in loader.
		loader = Glide.with(this);

		listView = (SwipeMenuListView) findViewById(R.id.my_bank_list_view);
		addButton = (ImageView) findViewById(R.id.my_bank_card_add_button);

		addTextView = (TextView) findViewById(R.id.my_bank_card_add_text_view);
		addLayout = (LinearLayout) findViewById(R.id.bank_card_add_layout);

		addButton.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		new LoadCardsTask(this, this, true, true, R.string.onWaitCircle_getInfo).execute();
	}

	/**
	 * The null check means the adapter, menu creator and listeners are installed only on the first
	 * call.
	 */
	final void initAdapter() {
		if (adapter == null) {
			adapter = new GenericAdapter<MyCradBean>(this, cards, R.layout.cell_my_bank_card, new CardItemBinder(this));
			listView.setAdapter(adapter);

			CardMenuCreator menuCreator = new CardMenuCreator(this);
			listView.setMenuCreator(menuCreator);
			listView.setOnMenuItemClickListener(new CardMenuItemClickListener(this));
			listView.setOnItemClickListener(new CardItemClickListener(this));
		}
	}

	/**
	 * Signs the "c1_bind_card" request with the standard sign type and a BindCardCallback carrying
	 * message, then opens the URL in the browser under the card-binding title.
	 */
	final void bindBankCard(final String message) {
		HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_bind_card",
				new BindCardCallback(this, message));
		String url = ApiParams.buildUrl(params);
		AppLogger.print("url=" + url);
		AppIntentUtils.openBrowser(MyBankCardActivity.this, url, "绑定银行卡");
		needsRefresh = true;
	}

	private boolean needsRefresh = false;

	@Override
	public void onClick(View v) {
		// The add icon, its label and the surrounding layout all open AddBankCardActivity.
		if ((v == addButton) || (v == addTextView) || (v == addLayout)) {
			Intent intent = new Intent(this, AddBankCardActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		initHeader("我的银行卡");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			needsRefresh = false;
			// Clears the current items before reloading; this expects initAdapter to have run,
			// since adapter starts as null.
			adapter.getItems().clear();
			// The reload passes false as the fourth argument, unlike the first load in initViews.
			new LoadCardsTask(this, this, true, false, R.string.onWaitCircle_getInfo).execute();
		}
	}

}
