/*
 * Fills the paged list request for MyReturnedMoneyActivity: session id, page number and page size.
 * A currentdate filter is added only when a calendar day is selected.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Paged list request with 10 items per page. pageIndex is read at fill time.
 */
class PageParamsFiller implements ApiParams.ParamsFiller {
    final MyReturnedMoneyActivity.PageLoadTask pageTask;

    PageParamsFiller(MyReturnedMoneyActivity.PageLoadTask pageTask) {
        this.pageTask = pageTask;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        params.put("pn", String.valueOf(pageTask.activity.pageIndex));
        params.put("size", "10");
        // With no selected day, the request carries no date filter.
        if (pageTask.activity.selectedDay != null) {
            // The shared static formatter is created on first use; a selected day becomes an
            // eight-digit yyyyMMdd string.
            if (MyReturnedMoneyActivity.dateFormat == null) {
                MyReturnedMoneyActivity.dateFormat = new SimpleDateFormat("yyyyMMdd");
            }
            params.put("currentdate", MyReturnedMoneyActivity.dateFormat.format(pageTask.activity.selectedDay.getDate()));
        }
    }
}
