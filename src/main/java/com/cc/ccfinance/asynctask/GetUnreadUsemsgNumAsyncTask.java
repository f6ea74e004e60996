/*
 * Fetches the count of user messages from c5_getUserMessageInfosNum. fetchUnreadCount signs a
 * request filled by UnreadParamFiller, posts it in the background and parses the reply into a
 * UsermsgNumBean, yielding null when posting or parsing fails. deliverResult runs the shared
 * CommonAsyncTask handling, which may log the user out on errcode 1. It then passes the same
 * result, null included, to the callback.
 */
package com.cc.ccfinance.asynctask;

import android.content.Context;

import com.cc.ccfinance.entity.UsermsgNumBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.util.HashMap;

/**
 * 获取 未读消息总数
 */
public class GetUnreadUsemsgNumAsyncTask extends CommonAsyncTask<Void, Void, UsermsgNumBean> {
	
	private UnreadCallback callback;

	public interface UnreadCallback {
		void onUnreadLoaded(UsermsgNumBean result);
	}
	
	public GetUnreadUsemsgNumAsyncTask(Context context, boolean showDialog, boolean cancelable, int dialogRes, UnreadCallback callback) {
		super(context, showDialog, cancelable, dialogRes);
		this.callback = callback;
	}

	@Override
	protected UsermsgNumBean doInBackground(Void... params) {
		return fetchUnreadCount(params);
	}
	
	@Override
	protected void onPostExecute(UsermsgNumBean result) {
		deliverResult(result);
	}
	
	@Override
	public int extractErrcode(UsermsgNumBean result) {
		return readErrcode(result);
	}

	/**
	 * Reached only for a non-null result, via the base class.
	 */
	public int readErrcode(UsermsgNumBean result) {
		return result.getErrcode();
	}
	
	protected UsermsgNumBean fetchUnreadCount(Void... params) {
		UsermsgNumBean t = null;
		HashMap<String, String> hashMap = null;
		String api_name = "c5_getUserMessageInfosNum";

		// Signing sits outside the try block, so only the post and the parse fall back to null.
		hashMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
				api_name, new UnreadParamFiller(this));
		try {
			String userInfoStrJson = NetUtils.postHttps(
					CCApp.apiBaseUrl + api_name, hashMap, "utf-8");
			t = JsonUtils.parseJson(userInfoStrJson, UsermsgNumBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.print("请求失败");
		}
		return t;
	}

	protected void deliverResult(UsermsgNumBean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onUnreadLoaded(result);
		}
	}
}
