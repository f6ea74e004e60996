/*
 * Checks the user's gateway status through c5_checkgateway. checkGateway signs a request carrying
 * the session id via GatewayParamFiller, posts it in the background and parses the reply into a
 * GatewayListBean, or yields null when posting or parsing throws. deliverResult lets
 * CommonAsyncTask dismiss the dialog and react to errcode 1 or a missing network first. It then
 * passes the same result, possibly null, to the callback.
 */
package com.cc.ccfinance.asynctask;

import android.content.Context;

import com.cc.ccfinance.entity.GatewayListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.util.HashMap;

/**
 * 检查 用户网关
 */
public class ReqGatewayAsyncTask extends CommonAsyncTask<String, Void, GatewayListBean> {

	private GatewayCallback callback;
	
	public interface GatewayCallback{
		void onGatewayChecked(GatewayListBean result);
	}
	
	public ReqGatewayAsyncTask(Context context, boolean showDialog,
			boolean cancelable, int dialogRes, GatewayCallback callback) {
		super(context, showDialog, cancelable, dialogRes);
		this.callback = callback;
	}
	
	@Override
	public int extractErrcode(GatewayListBean result) {
		return readErrcode(result);
	}

	/**
	 * Called by the base class only when the result is non-null.
	 */
	public int readErrcode(GatewayListBean result) {
		return result.getErrcode();
	}
	
	@Override  
	protected GatewayListBean doInBackground(String... params) { 
		return checkGateway(params);
	}
	
    @Override
    protected void onPostExecute(GatewayListBean result) {
    	deliverResult(result);
    }
    
    protected GatewayListBean checkGateway(String... params) { 
		GatewayListBean  t = null;  
        HashMap<String, String> hashMap = null;
    	String api_name = "c5_checkgateway";

        // Signing is outside the try block; only the post and the parse are caught.
        hashMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, api_name,
                new GatewayParamFiller(this));  
        try {  
        	String userInfoStrJson = NetUtils.postHttps(CCApp.apiBaseUrl+api_name, hashMap,"utf-8");
            t = JsonUtils.parseJson(userInfoStrJson, GatewayListBean.class);  
        } catch (Exception e) {  
            e.printStackTrace();  
            AppLogger.print("请求失败");
        }  
        return t;  
    }
    
    protected void deliverResult(GatewayListBean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onGatewayChecked(result);
		}
	}
}
