/*
 * Fills the mobile-image change request with the session id and the first three pending upload
 * keys, index 0 to 2 mapping to img1 to img3; the list needs at least three entries.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 上传验证图片的参数
 *
 */
class UploadMaterialsParams implements ApiParams.ParamsFiller
{
	final UploadMaterialsActivity.ChangeMobileImageTask owner;

	UploadMaterialsParams(final UploadMaterialsActivity.ChangeMobileImageTask owner) {this.owner = owner;}

	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
		params.put("img1", owner.activity.pendingUploadKeys.get(0));
		params.put("img2", owner.activity.pendingUploadKeys.get(1));
		params.put("img3", owner.activity.pendingUploadKeys.get(2));
	}
}
