/*
 * Holds the outcome of a recharge tied to a purchase: purchase id and state plus recharge state
 * and id, all strings returned unchanged and null until set.
 */
package com.cc.ccfinance.entity;

public class RechargeBean extends BaseBean
{

    /**
     * 购买Id
     */
    private String buyrecid;
    /**
     * 购买状态
     */
    private String buystate;
    /**
     * 充值状态
     */
    private String rechargestate;
    /**
     * 充值Id
     */
    private String rechargeid;

    public String getBuyrecid()
    {
        return buyrecid;
    }

    public void setBuyrecid(String buyrecid)
    {
        this.buyrecid = buyrecid;
    }

    public String getBuystate()
    {
        return buystate;
    }

    public void setBuystate(String buystate)
    {
        this.buystate = buystate;
    }

    /**
     * rechargestate and buystate are separate fields, and neither is derived from the other, so a
     * caller must read both.
     */
    public String getRechargestate()
    {
        return rechargestate;
    }

    public void setRechargestate(String rechargestate)
    {
        this.rechargestate = rechargestate;
    }

    public String getRechargeid()
    {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid)
    {
        this.rechargeid = rechargeid;
    }
}
