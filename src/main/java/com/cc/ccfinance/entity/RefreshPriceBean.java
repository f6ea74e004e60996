/*
 * Holds a debtid with refreshed inbox and inboxtmp values. Like ProjectDetailBean's getters, both
 * value getters fall back to "0.00" when the field is null or empty, so the values can be shown or
 * parsed without a null check.
 */
package com.cc.ccfinance.entity;

import android.text.TextUtils;

public class RefreshPriceBean extends BaseBean
{
    /**
     * 标号
     */
    private String debtid;
    /**
     * 金额
     */
    private String inbox;
    /**
     *临时
     */
    private String inboxtmp;

    public String getDebtid()
    {
        return debtid;
    }

    public void setDebtid(String debtid) {
        this.debtid = debtid;
    }

    public String getInbox()
    {
        return TextUtils.isEmpty(inbox) ? "0.00" : inbox;
    }

    public void setInbox(String inbox)
    {
        this.inbox = inbox;
    }

    public String getInboxtmp()
    {
        return TextUtils.isEmpty(inboxtmp) ? "0.00" : inboxtmp;
    }

    public void setInboxtmp(String inboxtmp) {
        this.inboxtmp = inboxtmp;
    }
}
