/*
 * Loads the card rule list in the background: fetchRules signs an empty parameter set through
 * ApiParams with BankRangeParamFiller, posts it to the c1_get_rules endpoint under
 * CCApp.apiBaseUrl and parses the reply into a CardRuleListBean. On the main thread, deliverResult
 * first runs the shared CommonAsyncTask handling for the dialog, the error code and the offline
 * toast. It then hands the same result, possibly null, to the callback.
 */
package com.cc.ccfinance.asynctask;

import android.content.Context;

import com.cc.ccfinance.entity.CardRuleBean;
import com.cc.ccfinance.entity.CardRuleListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 获取 银行卡限额列表
 */
public class BankRangeAsnyTask extends CommonAsyncTask<Void, Void, CardRuleListBean> {

	private RulesCallback callback;
	
	public static List<CardRuleBean> cardRules;
	
	public interface RulesCallback {
		void onRulesLoaded(CardRuleListBean result);
	}

	public BankRangeAsnyTask(Context context, boolean showDialog,
			boolean cancelable, int dialogRes, RulesCallback callback) {
		super(context, showDialog, cancelable, dialogRes);
		this.callback = callback;
	}

	@Override
	public int extractErrcode(CardRuleListBean result) {
		return readErrcode(result);
	}

	/**
	 * Called by the base class only for a non-null result.
	 */
	public int readErrcode(CardRuleListBean result) {
		return result.getErrcode();
	}

	@Override
	protected CardRuleListBean doInBackground(Void... params) {
		return fetchRules(params);
	}

	@Override
	protected void onPostExecute(CardRuleListBean result) {
		deliverResult(result);
	}

	protected CardRuleListBean fetchRules(Void... params) {
		CardRuleListBean t = null;
		// Any exception from signing, posting or parsing is caught here and leaves t null, which
		// the base class treats as a failed request.
		try {
			String api_name = "c1_get_rules";
			HashMap<String, String> map = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, api_name,
					new BankRangeParamFiller(this));
			String jsonStr = NetUtils.postHttps(CCApp.apiBaseUrl + api_name,
					map, "utf-8");
			t = JsonUtils.parseJson(jsonStr, CardRuleListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	protected void deliverResult(CardRuleListBean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onRulesLoaded(result);
		}
	}
}
