/*
 * Fills the upload signature request with the session id and a type equal to the number of image
 * entries in imagePaths, so the type changes with how many images are chosen.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class UploadTypeParamsBuilder implements ApiParams.ParamsFiller {
    final UploadMaterialsActivity.UploadSignatureTask owner;

    UploadTypeParamsBuilder(UploadMaterialsActivity.UploadSignatureTask owner) {
        this.owner = owner;
    }


    @Override
    public void fill(HashMap<String, String> params) {
        // 上传类型
        params.put("type", owner.activity.imagePaths.keySet().size() + "");
        params.put("sessionid", UserInfo.sessionId);
    }
}
