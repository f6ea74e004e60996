/*
 * Fills the card-image change request with the launching intent's logid, the session id and the
 * first four pending upload keys.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 上传验证图片的参数（带logid）
 *
 */
class UploadMaterialsLogParams implements ApiParams.ParamsFiller
{
	final UploadMaterialsActivity.ChangeBankImageTask owner;

	UploadMaterialsLogParams(final UploadMaterialsActivity.ChangeBankImageTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("logid", owner.activity.getIntent().getStringExtra("logid"));
		params.put("sessionid", UserInfo.sessionId);
		// pendingUploadKeys needs at least four entries; index 0 maps to img1 and index 3 to img4.
		params.put("img1", owner.activity.pendingUploadKeys.get(0));
		params.put("img2", owner.activity.pendingUploadKeys.get(1));
		params.put("img3", owner.activity.pendingUploadKeys.get(2));
		params.put("img4", owner.activity.pendingUploadKeys.get(3));
	}
}
