/*
 * Base for the app's network tasks: onPreExecute shows a LoadingDialog, and onPostExecute
 * dismisses it and then reacts to the outcome. A non-null result has its error code read through
 * the subclass's extractErrcode. Code 1 logs the user out, optionally opens the login screen and
 * closes the current screen unless it is MainActivity. A null result shows a no-connection toast
 * when the device is offline. The subclasses here call super.onPostExecute before their own
 * callbacks, so this handling comes first.
 */
package com.cc.ccfinance.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.utils.NetworkUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LoadingDialog;

public abstract class CommonAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	protected Context context;
	private boolean showDialog;
	private boolean cancelable;
	private int resultCode = 0;
	/**
	 * -1 means no resource id; onPreExecute then shows dialogMessage instead.
	 */
	private int dialogResId = -1;
	private String dialogMessage;
	private boolean jumpToLogin = false;
	
	public CommonAsyncTask(Context context, boolean showDialog,
			boolean cancelable, int dialogRes) {
		super();
		this.context = context;
		this.showDialog = showDialog;
		this.cancelable = cancelable;
		this.dialogResId = dialogRes;
		dialogMessage = null;
	}
	
	/**
	 * @param isJump 是否跳转到登录页面
	 */
	public CommonAsyncTask(Context context, boolean showDialog,
			boolean cancelable, int dialogRes,boolean isJump) {
		super();
		this.context = context;
		this.showDialog = showDialog;
		this.cancelable = cancelable;
		this.dialogResId = dialogRes;
		this.jumpToLogin = isJump;
	}
	
	public CommonAsyncTask(Context context, boolean showDialog,
			boolean cancelable,String message) {
		super();
		this.context = context;
		this.showDialog = showDialog;
		this.cancelable = cancelable;
		this.dialogMessage = message;
		this.dialogResId = -1;
	}

	public abstract int extractErrcode(Result result);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// context is cast to Activity, so a task that shows a dialog needs an Activity context.
		if (showDialog && context != null) {
			if(dialogResId == -1){
				LoadingDialog.show((Activity) context, dialogMessage, cancelable);
			}else{
				LoadingDialog.show((Activity) context, dialogResId, cancelable);
			}
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (showDialog){
			LoadingDialog.dismiss();
		}
		if (result != null) {
			resultCode = extractErrcode(result);
			// For example, a result whose errcode is 1 clears login state through
			// UserInfo.doAfterLogout before any subclass callback runs.
			if(1 == resultCode){
				UserInfo.doAfterLogout(context);
				//需要时跳转登录界面
				if(jumpToLogin){
					Intent i = new Intent(context, LoginAndRegisterActivity.class);
					context.startActivity(i);
				}
				//非 MainActivity 则关闭当前页面
				if(!"MainActivity".equals(context.getClass().getSimpleName()))
					((Activity)context).finish();
			}else if(showDialog && 400 == resultCode){
			}
		}
		else {
			// Reached when the request or parse failed and the subclass returned null; the toast
			// appears only if the device has no connection.
			if (context != null && !NetworkUtils.isNetworkConnected(context)) {
				ToastUtil.showRes(context, R.string.string_no_connect);
			}
		}

	}

}
