/*
 * Holds a purchase result as strings: total cashback, purchase id and state, date, points and an
 * optional recharge amount, each returned unchanged and null until set. It extends BaseBean and is
 * Serializable.
 */
package com.cc.ccfinance.entity;

import java.io.Serializable;

public class BuyResultBean extends BaseBean implements Serializable
{

    /**
     * With the id fixed at 1, Java treats edited versions of the class as compatible, so fields
     * added later read back as null from older serialized data; change the value only to make old
     * data fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 总返现
     */
    private String lastpayment;
    /**
     * 购买Id
     */
    private String buyrecid;
    /**
     * 购买状态
     */
    private String buystate;
    /**
     * 购买日期
     */
    private String buydate;
    /**
     * 获取积分    
     */
    private String integral;
    /**
     * 是否需要充值金额(大额购买时返回此字段)
     */
    private String recharge_amount;

    public String getLastpayment()
    {
        return lastpayment;
    }

    public void setLastpayment(String lastpayment)
    {
        this.lastpayment = lastpayment;
    }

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

	public String getBuydate() {
		return buydate;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }
}
