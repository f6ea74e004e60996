/*
 * Queries one level of the bank-branch cascade with c1_query_banklist, using whatever keys
 * AddBankCardActivity.params holds when the request is built. The request is sent from the worker
 * thread. onPostExecute, on the UI thread, then opens a CityPickerPopup under the target field,
 * shows a toast, or does nothing.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ProvsBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.popup.CityPickerPopup;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * Looks up the list for AddBankCardActivity.params (type prov/city/bank/branch with the parent
 * choices, c1_query_banklist) and shows it in a picker under the target field; the pick fills it.
 */
class LoadRegionTask extends CommonAsyncTask<Void, Void, ProvsBean> {
    final AddBankCardActivity activity;
    final TextView target;

    /**
     * Always shows a cancelable wait dialog with the getInfo message, where LoadProvincesTask
     * takes these settings as arguments.
     */
    LoadRegionTask(Context context, AddBankCardActivity activity, TextView target) {
        super(context, true, true, R.string.onWaitCircle_getInfo);
        this.activity = activity;
        this.target = target;
    }

    @Override
    public int extractErrcode(ProvsBean result) {
        return result.getErrcode();
    }

    @Override
    protected ProvsBean doInBackground(Void... args) {
        HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                "c1_query_banklist", new ApiParams.ParamsFiller() {
                    @Override
                    public void fill(HashMap<String, String> map) {
                        // activity.params goes in first so that the sessionid put afterwards wins
                        // over any sessionid key the activity's map might carry.
                        map.putAll(activity.params);
                        map.put("sessionid", UserInfo.sessionId);
                    }
                });
        ProvsBean result = null;
        try {
            result = JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl + "c1_query_banklist", params, "utf-8"),
                    ProvsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.print("请求失败");
        }
        return result;
    }

    @Override
    protected void onPostExecute(ProvsBean result) {
        super.onPostExecute(result);
        // An empty list opens no picker and shows no toast. The popup gets the target's width so
        // that the list lines up with the field.
        if (result != null && result.getErrcode() == 0 && result.getList() != null && result.getList().size() > 0) {
            activity.selectPopup = new CityPickerPopup(activity, activity, result.getList(), target.getWidth());
            activity.selectPopup.show(target, 0);
        } else if (result != null && result.getErrcode() != 0) {
            ToastUtil.show(activity, result.getErr());
        }
    }
}
