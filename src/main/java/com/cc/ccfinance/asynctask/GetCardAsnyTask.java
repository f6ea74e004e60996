/*
 * Fetches the user's bound bank cards: fetchCards signs the request with GetCardParamFiller, posts
 * it to c1_get_bankcards and parses the reply into a MyCradListBean. It returns null on a network
 * or parse failure. deliverResult runs the shared CommonAsyncTask handling first. Unlike the other
 * tasks here, it returns before the callback when the result is null or its errcode is not 0.
 */
package com.cc.ccfinance.asynctask;

import android.content.Context;

import com.cc.ccfinance.entity.MyCradBean;
import com.cc.ccfinance.entity.MyCradListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.util.HashMap;

/**
 * 获取 用户绑定的银行卡列表
 */
public class GetCardAsnyTask extends CommonAsyncTask<Void, Void, MyCradListBean> {

	private CardsCallback callback;

	/**
	 * 列表中第一张卡的信息
	 */
	public static MyCradBean firstCard;
	
	public interface CardsCallback {
		void onCardsLoaded(MyCradListBean result);
	}

	public GetCardAsnyTask(Context context, boolean showDialog,
			boolean cancelable, int dialogRes, CardsCallback callback) {
		super(context, showDialog, cancelable, dialogRes);
		this.callback = callback;
	}
	
	@Override
	protected MyCradListBean doInBackground(Void... params) {
		return fetchCards(params);
	}
	
	@Override
	protected void onPostExecute(MyCradListBean result) {
		deliverResult(result);
	}
	
	@Override
	public int extractErrcode(MyCradListBean result) {
		return readErrcode(result);
	}

	public int readErrcode(MyCradListBean result) {
		return result.getErrcode();
	}
	
	protected MyCradListBean fetchCards(Void... params) {
		String api_name = "c1_get_bankcards";
		MyCradListBean t = null;
		// Signing happens before the try block, so only posting and parsing fall back to a null
		// result.
		HashMap<String, String> hashMap = ApiParams.buildSignedParams(
				ApiParams.SignType.STANDARD, api_name,
				new GetCardParamFiller(this));
		try {
			String userInfoStrJson = NetUtils.postHttps(
					CCApp.apiBaseUrl + api_name, hashMap, "utf-8");
			t = JsonUtils.parseJson(userInfoStrJson, MyCradListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.print("请求失败");
		}
		return t;
	}

	protected void deliverResult(MyCradListBean result) {
		super.onPostExecute(result);
		if (result == null || result.getErrcode() != 0) {
			return;
		}
		// An empty list leaves firstCard holding whatever an earlier call stored.
		if (result.getList().size() > 0) {
			firstCard = result.getList().get(0);
		}
		if (callback != null) {
			callback.onCardsLoaded(result);
		}
	}
}
