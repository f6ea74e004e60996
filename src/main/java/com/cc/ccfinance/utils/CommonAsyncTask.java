/*
 * Base class for AsyncTasks that handle result codes in one place. onPreExecute shows
 * LoadingDialog with either a string resource or plain text, and onPostExecute dismisses it, then
 * passes a non-null result to the subclass's parseResultCode. A code of 1 opens LoginActivity,
 * unless redirectToLogin is off, and finishes the calling screen unless its simple class name is
 * MainActivity. A null result shows a network error toast, but only when no network is available.
 * The context is cast to Activity whenever a dialog is shown or code 1 arrives, so it must be an
 * Activity in those cases.
 */
package com.cc.ccfinance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.mine.LoginActivity;
import com.cc.ccfinance.view.LoadingDialog;

/**
 * 统一进行错误码判断的异步任务类
 * 
 * 
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public abstract class CommonAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private Context context;
	/**
	 * 是否显示对话框
	 */
	private boolean showDialog, cancelableDialog;
	/**
	 * 结果码
	 */
	private int resultCode = 0;
	/**
	 * The value -1 means "use messageText"; onPreExecute picks the dialog text on this basis, and
	 * the String constructor sets it to -1.
	 */
	private int messageResId = -1;
	private String messageText;
	/**
	 * Defaults to true; only the constructor that takes a redirectToLogin flag can turn off the
	 * jump to the login screen.
	 */
	private boolean redirectToLogin = true;

	public CommonAsyncTask(Context context, boolean showDialog,
			boolean cancelableDialog, int messageResId) {
		this.context = context;
		this.showDialog = showDialog;
		this.cancelableDialog = cancelableDialog;
		this.messageResId = messageResId;
		this.messageText = null;
	}

	public CommonAsyncTask(Context context, boolean showDialog,
			boolean cancelableDialog, int messageResId, boolean redirectToLogin) {
		this.context = context;
		this.showDialog = showDialog;
		this.cancelableDialog = cancelableDialog;
		this.messageResId = messageResId;
		this.messageText = null;
		this.redirectToLogin = redirectToLogin;
	}

	public CommonAsyncTask(Context context, boolean showDialog,
			boolean cancelableDialog, String messageText) {
		this.context = context;
		this.showDialog = showDialog;
		this.cancelableDialog = cancelableDialog;
		this.messageText = messageText;
		this.messageResId = -1;
	}

	/**
	 * Maps a non-null result to a code; it is never called with null. Returning 1 sends the user
	 * to the login flow.
	 */
	public abstract int parseResultCode(Result result);

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// The dialog is dismissed before the result is handled, so it does not stay over a login
		// screen or a finished activity.
		if (showDialog) {
			// 加载关闭
			LoadingDialog.dismiss();
		}
		if (result != null) {
			resultCode = parseResultCode(result);
			if (1 == resultCode) {
				if (redirectToLogin) {
					// 进入登录页面
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				// 关闭当前页面
				if (!"MainActivity".equals(context.getClass()
						.getSimpleName())) {
					((Activity) context).finish();
				}
			} else if (showDialog && 400 == resultCode) {
			}
		} else {
			// 返回结果为空
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.show(context, R.string.network_link_error);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			// 判断提示语选择
			if (messageResId == -1) {
				// 加载使用文字描述
				LoadingDialog.show((Activity) context, messageText,
						cancelableDialog);
			} else {
				// 显示使用id
				LoadingDialog.show((Activity) context, messageResId,
						cancelableDialog);
			}
		}
	}
}
