/*
 * Wraps one BuyActivityBean as activity data; getData returns null until setData is called.
 */
package com.cc.ccfinance.entity;

public class BuyRewardBean extends BaseBean
{
    /**
     * 活动信息
     */
    private BuyActivityBean data;

    public BuyActivityBean getData()
    {
        return data;
    }

    public void setData(BuyActivityBean data)
    {
        this.data = data;
    }
}
