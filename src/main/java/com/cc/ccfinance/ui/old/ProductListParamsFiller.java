/*
 * Builds the request for the coupon list shown in ProductBuyActvity. It sends the session id,
 * fixed values for the state and expire filters, and page 1 with a size of 999, so a single page
 * of up to 999 coupons is requested. The product type of the project being bought is also
 * included.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
* 加息券列表请求参数
*/
class ProductListParamsFiller implements ApiParams.ParamsFiller {

    final ProductBuyActvity.TicketLoadTask listTask;

    ProductListParamsFiller(ProductBuyActvity.TicketLoadTask _listTask) {
        listTask = _listTask;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("sessionid", UserInfo.sessionId);
        paramsMap.put("state", "2");
        paramsMap.put("expire", "0");
        paramsMap.put("pn", "1");
        paramsMap.put("size", "999");
        paramsMap.put("prodtype", listTask.activity.projectBean.getProdtype());
    }
}
