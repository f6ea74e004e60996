/*
 * Fills the purchase request for ProductBuyActvity. It adds the session id, the amount exactly as
 * typed in the buy field and the debtid extra from the activity's intent. It also adds the chosen
 * coupon's id when one is selected, and the app's last known location when both coordinates are
 * positive.
 */
package com.cc.ccfinance.ui.old;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 购买请求参数
 */
class ProductBuyParamsFiller implements ApiParams.ParamsFiller {
    final ProductBuyActvity.BuySubmitTask buyTask;

    ProductBuyParamsFiller(ProductBuyActvity.BuySubmitTask _buyTask) {
        buyTask = _buyTask;
    }

    @Override
    public void fill(HashMap<String, String> paramsMap) {
        paramsMap.put("sessionid", UserInfo.sessionId);
        paramsMap.put("amount", buyTask.activity.buyEdit.getText().toString());
        paramsMap.put("debtid", buyTask.activity.getIntent().getStringExtra("debtid"));
        // A negative selectedTicketIndex means no coupon is chosen, so ratecouponid is left out.
        // Otherwise the index has to lie within the ticket adapter's item list.
        if (buyTask.activity.selectedTicketIndex >= 0) {
            paramsMap.put("ratecouponid", buyTask.activity.ticketAdapter.getItems().get(buyTask.activity.selectedTicketIndex).get_id());
        }
        // Location is sent only when both values are above zero. A latitude of 0.0, or any
        // negative coordinate, leaves out both keys together.
        if (CCApp.latitude > 0.0 && CCApp.longitude > 0.0) {
            paramsMap.put("latitude", CCApp.latitude + "");
            paramsMap.put("longitude", CCApp.longitude + "");
        }
    }
}
