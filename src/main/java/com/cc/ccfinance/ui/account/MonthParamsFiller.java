/*
 * Fills the month request: the session id plus a "year/MM" key built from the activity's displayed
 * month. The key is also saved on the task as monthKey.
 */
package com.cc.ccfinance.ui.account;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class MonthParamsFiller implements ApiParams.ParamsFiller {
    final MyReturnedMoneyActivity.MonthLoadTask monthTask;

    MonthParamsFiller(MyReturnedMoneyActivity.MonthLoadTask monthTask) {
        this.monthTask = monthTask;
    }

    @Override
    public void fill(HashMap<String, String> params) {
        params.put("sessionid", UserInfo.sessionId);
        // Zero-based month 8 gives "/09" and 9 gives "/10", the same format as the loadedMonths
        // keys checked by CalendarMonthChangeListener.
        if (monthTask.activity.displayMonth < 9) {
            monthTask.monthKey = monthTask.activity.displayYear + "/0" + (monthTask.activity.displayMonth + 1);
        } else {
            monthTask.monthKey = monthTask.activity.displayYear + "/" + (monthTask.activity.displayMonth + 1);
        }
        params.put("month", monthTask.monthKey);
    }
}
