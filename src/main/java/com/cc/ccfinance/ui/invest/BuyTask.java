/*
 * Submits a purchase with c1_buy for BuyProductActivity. The task is its own ParamsFiller: fill
 * reads the project id, amount and trade password from the activity while doInBackground builds
 * the request, so it sends the fields as they are at that moment. On success it starts a user-info
 * reload, broadcasts SUCCESS_PROJECTS so that a listening detail screen loads the project again,
 * and closes the purchase screen.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Context;
import android.content.Intent;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * 购买（c1_buy：项目、金额、交易密码），从余额付款。成功后刷新用户信息、发送 SUCCESS_PROJECTS 并关闭页面。
 */
class BuyTask extends CommonAsyncTask<Void, Void, BaseBean> implements ApiParams.ParamsFiller {

	final BuyProductActivity activity;

	BuyTask(BuyProductActivity activity, Context context, boolean showDialog, boolean cancelable, String message) {
		super(context, showDialog, cancelable, message);
		this.activity = activity;
	}

	@Override
	public void fill(HashMap<String, String> params) {
		params.put("sessionid", UserInfo.sessionId);
		params.put("debtid", activity.debtId);
		// The amount is trimmed, but the trade password is sent exactly as typed, so spaces around
		// it count.
		params.put("amount", activity.amountEdit.getText().toString().trim());
		params.put("tradepwd", activity.tradePwdEdit.getText().toString());
	}

	@Override
	public int extractErrcode(BaseBean result) {
		return result.getErrcode();
	}

	@Override
	protected BaseBean doInBackground(Void... params) {
		BaseBean result = null;
		HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_buy", this);
		try {
			String responseText = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_buy", paramMap, "utf-8");
			result = JsonUtils.parseJson(responseText, BaseBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.print("请求失败");
		}
		return result;
	}

	@Override
	protected void onPostExecute(BaseBean result) {
		super.onPostExecute(result);
		if (result == null) {
			// A null result means the request or the parsing threw in doInBackground.
			ToastUtil.show(activity.getApplicationContext(), "请求失败");
			return;
		}
		if (result.getErrcode() != 0) {
			ToastUtil.show(activity.getApplicationContext(), result.getErr());
		} else {
			ToastUtil.show(activity.getApplicationContext(), "购买成功");
			// Runs without a progress dialog and is not waited for before finish() is called.
			new GetInfoAsyncTask(activity, false, true, R.string.string_loading_hard, null).execute();
			activity.sendBroadcast(new Intent("SUCCESS_PROJECTS"));
			activity.finish();
		}
	}
}
