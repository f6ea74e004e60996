/*
 * After the mobile change, the single button logs the user out, drops the saved mobile, reports
 * RESULT_OK and closes the screen.
 */
package com.cc.ccfinance.ui.account.input;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.cc.ccfinance.view.BaseDialog2;

/**
 * 修改手机后的弹出框，点击后清除登录缓存并结束当前界面
 *
 */
class InputMobileLogoutDialog extends BaseDialog2
{
	final InputNewMobileActivity owner;

	InputMobileLogoutDialog(final InputNewMobileActivity owner, final Context context, String myTitle, String myContent, String back)
	{
		super(context, myTitle, myContent, back);
		this.owner = owner;
	}

	@Override
	public void configureWindow(Window window)
	{
	}

	@Override
	public void onCancel()
	{
		UserInfo.doAfterLogout(owner.context);
		SharePrefsUtil.remove(owner.context, "mobile");
		// The result is set before finish() so the caller receives RESULT_OK, and the dialog is
		// dismissed before the activity goes away.
		owner.setResult(Activity.RESULT_OK);
		owner.successDialog.dismiss();
		owner.finish();
	}

	@Override
	public void onConfirm()
	{

	}
}
