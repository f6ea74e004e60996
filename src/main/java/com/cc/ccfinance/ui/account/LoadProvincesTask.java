/*
 * Runs a c1_query_banklist request for the province level on a background thread and copies the
 * returned list into AddBankCardActivity.provinces. The session id is read from UserInfo when the
 * request is built, not when the task is created. A good result replaces the provinces wholesale,
 * so the picker never shows a mix of old and new entries.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;

import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ProvsBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.util.HashMap;

/**
 * Loads the province list (c1_query_banklist, type prov) into AddBankCardActivity.provinces, which
 * the province picker shows.
 */
class LoadProvincesTask extends CommonAsyncTask<Void, Void, ProvsBean> {
    final AddBankCardActivity activity;

    LoadProvincesTask(Context context, AddBankCardActivity activity, boolean showDialog, boolean cancelable, int msgId) {
        super(context, showDialog, cancelable, msgId);
        this.activity = activity;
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
                        map.put("sessionid", UserInfo.sessionId);
                        map.put("type", "prov");
                    }
                });
        ProvsBean result = null;
        // Any network or JSON failure is printed and logged, and the task returns null instead of
        // throwing on the worker thread.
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
        // The list is replaced only when the call succeeded and returned a list, so an error or a
        // null list keeps the provinces already loaded.
        if (result != null && result.getErrcode() == 0 && result.getList() != null) {
            activity.provinces.clear();
            activity.provinces.addAll(result.getList());
        }
    }
}
