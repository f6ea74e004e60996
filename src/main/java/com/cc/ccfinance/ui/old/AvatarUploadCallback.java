/*
 * Handles the response to SelectPicActivity's avatar upload. A success response is parsed as a
 * HeadBean; with errcode 0 the new URL goes into UserInfo.head and the activity gets result code
 * 20 with the photo path under "filepath".
 */
package com.cc.ccfinance.ui.old;

import android.content.Intent;

import com.cc.ccfinance.entity.HeadBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AvatarUploadCallback extends RequestCallBack<String> {

	final private SelectPicActivity activity;
	
	AvatarUploadCallback(final SelectPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		System.out.println("conn...");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		// responseInfo.result holds the raw JSON body that is parsed below.
		System.out.println("reply: " + responseInfo.result);
		try{
		HeadBean bean = JsonUtils.parseJson(
				responseInfo.result,
				HeadBean.class);
		// A nonzero errcode sets no result, yet the activity still finishes below.
		if (bean.getErrcode() == 0) {
			UserInfo.head = bean.getUrl();
			Intent returnIntent = new Intent();
			returnIntent.putExtra("filepath", activity.photoPath);
			activity.setResult(20, returnIntent);
		}
		}catch(final Exception e){
			e.printStackTrace();
			ToastUtil.show(activity, "头像上传失败");
		}
		activity.finish();
	}
	
	@Override
	public void onFailure(final HttpException error, final String msg) {
		System.out.println(msg);
		ToastUtil.show(activity, "头像上传失败");
	}
}
