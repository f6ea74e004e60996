/*
 * Counts finished image uploads for the upload materials screen. Each completion advances
 * uploadIndex and, on success, parses the reply and adds its url to pendingUploadKeys. Once the
 * count reaches the number of images, it submits with the mobile or bank card task chosen by mode
 * if all uploads succeeded, or shows an upload failure.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UPYunUploadInfoListBean;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LoadingDialog;
import com.upyun.library.listener.UpCompleteListener;

class UploadCompleteListener implements UpCompleteListener {
    final UploadMaterialsActivity activity;

    UploadCompleteListener(UploadMaterialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean result, String msg) {
        AppLogger.print(result + ":" + msg);

        // Counted on failure too, so the final check is still reached when some uploads fail.
        activity.uploadIndex++;
        if (result) {
            // 成功
            UPYunUploadInfoListBean.UPYunUploadInfo upInfo = (UPYunUploadInfoListBean.UPYunUploadInfo) JsonUtils.parseJson(msg,
                    UPYunUploadInfoListBean.UPYunUploadInfo.class);
            activity.pendingUploadKeys.add(upInfo.getUrl());
        }

        if (activity.uploadIndex == activity.imagePaths.keySet().size()) {//上传所有的照片
            // Equal counts mean every upload added a url; e.g. 3 images with one failure give 2
            // keys against an index of 3, which shows the failure toast.
            if (activity.uploadIndex == activity.pendingUploadKeys.size()) {//照片上传成功
                if ("mobile".equals(activity.mode)) {
                    activity.new ChangeMobileImageTask(activity.context, false, true, R.string.string_loading_hard).execute();//移动端上传
                } else if ("bankcard".equals(activity.mode)) {//银行卡
                    activity.new ChangeBankImageTask(activity.context, false, true, R.string.string_loading_hard).execute();
                }
            } else {
                LoadingDialog.dismiss();
                ToastUtil.show("上传失败");
            }
        }
    }
}
