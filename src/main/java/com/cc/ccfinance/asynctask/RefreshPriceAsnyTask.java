/*
 * Refreshes the data of one debt item by posting its id to c1_refreash_debt. Unlike the other
 * tasks here, it uses the message-based CommonAsyncTask constructor, so the loading dialog shows
 * dialogMessage text instead of a string resource. refreshPrice runs in the background and builds
 * signed parameters through RefreshPriceParamFiller, which reads debtId from this task. It parses
 * the reply into a RefreshPriceBean or returns null on failure. deliverResult then runs the base
 * handling and passes the result, null included, to the callback.
 */
package com.cc.ccfinance.asynctask;

import android.content.Context;

import com.cc.ccfinance.entity.RefreshPriceBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.util.HashMap;

/**
 * 刷新 标的价格
 */
public class RefreshPriceAsnyTask extends CommonAsyncTask<Void, Void, RefreshPriceBean> {

	private PriceCallback callback;
	
	/**
	 * Package-private so RefreshPriceParamFiller can read it while the request is built.
	 */
	String debtId;
	
	public interface PriceCallback {
		void onPriceRefreshed(RefreshPriceBean result);
	}

	/**
	 * 构造函数
	 * @param context
	 * @param showDialog
	 * @param cancelable
	 * @param dialogMessage
	 * @param debtId 标的ID
	 * @param callback
	 */
	public RefreshPriceAsnyTask(Context context, boolean showDialog,
			boolean cancelable, String dialogMessage,String debtId,PriceCallback callback) {
		super(context, showDialog, cancelable, dialogMessage);
		this.debtId = debtId;
		this.callback = callback;
	}
	
	@Override
	public int extractErrcode(RefreshPriceBean result) {
		return readErrcode(result);
	}

	public int readErrcode(RefreshPriceBean result) {
		return result.getErrcode();
	}
	

    @Override  
	protected RefreshPriceBean doInBackground(Void... params) {
		return refreshPrice(params);
	}
	
	@Override
	protected void onPostExecute(RefreshPriceBean result){
		deliverResult(result);
	}
	
	protected RefreshPriceBean refreshPrice(Void... params) { 

		RefreshPriceBean  t = null;  
        HashMap<String, String> hashMap = null;
    	String api_name = "c1_refreash_debt";
        // Signing is done before the try block; only the post and the parse below are caught.
        hashMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, api_name,
                new RefreshPriceParamFiller(this));  
        try {  
        	String userInfoStrJson = NetUtils.postHttps(CCApp.apiBaseUrl+api_name, hashMap,"utf-8");
            t = JsonUtils.parseJson(userInfoStrJson, RefreshPriceBean.class);  
        } catch (Exception e) {  
            e.printStackTrace();  
            System.out.println("请求失败");  
        }  
        return t;  
    } 

    protected void deliverResult(RefreshPriceBean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onPriceRefreshed(result);
		}
	}
}
