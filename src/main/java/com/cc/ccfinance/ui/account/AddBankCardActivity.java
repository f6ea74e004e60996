/*
 * Collects a bank card number and a cascading province, city, bank and branch choice, then opens
 * the card-binding page in a browser. onCreate starts LoadProvincesTask and a province-level
 * LoadRegionTask. City, bank and branch taps refill the shared params map, start LoadRegionTask
 * with this activity and the view to fill, and clear the choices below. Submitting checks every
 * field before bindCard, which sets needsRefresh so onResume starts GetInfoAsyncTask once on
 * return.
 */
package com.cc.ccfinance.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.common.base.InitHeaderActivity;
import com.cc.ccfinance.entity.CardRuleBean;
import com.cc.ccfinance.popup.CityPickerPopup;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.utils.AppIntentUtils;
import com.fendafen.lib.utils.GenericAdapter;
import com.fendafen.lib.widget.JieLanListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBankCardActivity extends InitHeaderActivity implements View.OnClickListener {

	EditText cardNumberEdit;
	private Button submitButton;
	TextView provinceView;
	TextView cityView;
	TextView bankView;
	TextView branchView;
	private JieLanListView listView;

	/**
	 * Arguments for the next LoadRegionTask; onClick clears and refills this map just before
	 * starting each task, so only the latest level's keys are present.
	 */
	Map<String, String> params = new HashMap<String, String>();
	GenericAdapter<CardRuleBean> adapter;

	/**
	 * One-shot flag: it is set after the browser is opened and consumed by the next onResume.
	 */
	private boolean needsRefresh = false;

	/**
	 * Drops a zero fractional part: 3.0 gives "3" while 2.5 gives "2.5". The int cast only runs
	 * when num has no fraction.
	 */
	private String formatNumber(double num) {
		String amount = null;
		if (num % 1 == 0) {
			amount = (int) num + "";
		} else {
			amount = num + "";
		}
		return amount;
	}

	private void initViews() {
		listView = (JieLanListView) findViewById(R.id.add_bank_card_bank_rule_list_view);
		cardNumberEdit = (EditText) findViewById(R.id.add_bank_card_number);
		submitButton = (Button) findViewById(R.id.add_bank_card_submit);

		provinceView = (TextView) findViewById(R.id.add_bank_card_province);
		cityView = (TextView) findViewById(R.id.add_bank_card_city);

		bankView = (TextView) findViewById(R.id.add_bank_card_bank);
		branchView = (TextView) findViewById(R.id.add_bank_card_branch);

		submitButton.setOnClickListener(this);

		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);

		bankView.setOnClickListener(this);
		branchView.setOnClickListener(this);

	}

	private void addAmountWatcher(EditText editText) {
		editText.addTextChangedListener(new AmountTextWatcher(this, editText));
	}

	/**
	 * Shortens amounts of 10000 or more into units of 万: "25000" parses to 25000, divides to 2.5
	 * and returns "2.5万", while "800" returns "800". Text that does not parse as a number is
	 * returned unchanged.
	 */
	final String formatAmount(String amount) {
		try {
			double amo = Double.parseDouble(amount);
			if (amo >= (1000 * 10)) {
				amo = amo / (1000 * 10);
				String amountStr = formatNumber(amo) + "万";
				return amountStr;
			}
			String amountStr = formatNumber(amo) + "";
			return amountStr;
		} catch (ClassCastException e) {
			return amount;
		} catch (NumberFormatException ne) {
			return amount;
		}
	}

	private void validateAndSubmit() {
		String card = cardNumberEdit.getText().toString();

		// The checks stop at the first empty or invalid field and show its toast; card numbers
		// shorter than 15 characters are rejected.
		if (TextUtils.isEmpty(card) || (card.length() < 15)) {
			ToastUtil.show(this, "请输入正确的银行卡号");
			return;
		}

		if (TextUtils.isEmpty(provinceView.getText().toString())) {
			ToastUtil.show(this, "省份不能为空");
			return;
		}

		if (TextUtils.isEmpty(cityView.getText().toString())) {
			ToastUtil.show(this, "市不能为空");
			return;
		}

		if (TextUtils.isEmpty(bankView.getText().toString())) {
			ToastUtil.show(this, "银行不能为空");
			return;
		}

		if (TextUtils.isEmpty(branchView.getText().toString())) {
			ToastUtil.show(this, "银行分行不能为空");
			return;
		}

		bindCard();
	}

	/**
	 * Creates the adapter only once, with no initial items, and attaches it to the list; later
	 * calls do nothing.
	 */
	final void initAdapter() {
		if (adapter == null) {
			adapter = new GenericAdapter<CardRuleBean>(this, null, R.layout.cell_bank_rule, new CardRuleBinder(this));
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Signs the "c1_bind_card" request with the standard sign type and an AddCardCallback, turns
	 * it into a URL and opens it in the browser.
	 */
	private void bindCard() {
		HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_bind_card",
				new AddCardCallback(this));
		String url = ApiParams.buildUrl(params);
		AppLogger.print("url=" + url);
		AppIntentUtils.openBrowser(this, url, "绑定银行卡");
		needsRefresh = true;
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// 简单验证
			validateAndSubmit();
		} else if (v == provinceView) {
			// The picker is built only when provinces is non-empty; until a province tap creates
			// selectPopup, city, bank and branch taps are ignored.
			if ((provinces != null) && (provinces.size() > 0)) {
				// 构建地区选择控件
				selectPopup = new CityPickerPopup(this, this, provinces, provinceView.getWidth());
				selectPopup.show(provinceView, selectedIndex);
			}
		} else if (v == cityView) {
			// Choosing a city invalidates the bank and branch below it, so both are cleared; a
			// bank tap likewise clears only the branch.
			if (selectPopup != null) {
				params.clear();
				params.put("prov", provinceView.getText().toString().trim());
				params.put("type", "city");
				new LoadRegionTask(this, this, cityView).execute();
				bankView.setText("");
				branchView.setText("");
			}
		} else if (v == bankView) {
			if (selectPopup != null) {
				params.clear();
				params.put("prov", provinceView.getText().toString().trim());
				params.put("city", cityView.getText().toString().trim());
				params.put("type", "bank");
				new LoadRegionTask(this, this, bankView).execute();
				branchView.setText("");
			}
		} else if (v == branchView) {
			if (selectPopup != null) {
				params.clear();
				params.put("prov", provinceView.getText().toString().trim());
				params.put("city", cityView.getText().toString().trim());
				params.put("bank", bankView.getText().toString().trim());
				params.put("type", "branch");
				new LoadRegionTask(this, this, branchView).execute();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		initHeader("添加银行卡");
		initViews();
		addAmountWatcher(cardNumberEdit);

		// 初始化地区控件
		new LoadProvincesTask(this, this, false, true, R.string.onWaitCircle_getInfo).execute();
		params.put("type", "prov");
		new LoadRegionTask(this, this, provinceView).execute();// 默认为省
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs at most once per browser visit, because the flag is reset before the task starts.
		if (needsRefresh) {
			needsRefresh = false;
			new GetInfoAsyncTask(this, true, true, R.string.onWaitCircle_getInfo, new GetInfoCallback(this)).execute();
		}
	}

	public int selectedIndex = 0;

	CityPickerPopup selectPopup;
	/**
	 * Starts empty, so a province tap does nothing until this list is filled.
	 */
	List<String> provinces = new ArrayList<String>();
}
