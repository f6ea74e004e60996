/*
 * Holds one investment record's purchase, repayment and rate fields as strings. Unlike most beans
 * here, it neither extends BaseBean nor implements Serializable, so it carries none of BaseBean's
 * members. Each getter returns its field unchanged with no empty-value fallback, so an unset
 * amount or date reads null rather than "0.00".
 */
package com.cc.ccfinance.entity;

public class InvestBean
{
    /**
     * 购买时间
     */
    private String buy_date;
    /**
     * 购买金额
     */
    private String debtamount;
    /**
     * 标的SeqId
     */
    private String debtid;
    /**
     * 标的标题
     */
    private String title;
    /**
     * 已获利息 
     */
    private String had_interest;
    /**
     * 已获本金
     */
    private String had_principal;
    /**
     * 标的详情
     */
    private String link;
    /**
     * 计划还款时间
     */
    private String plandate;
    /**
     * 利率
     */
    private String rate;
    /**
     * 投资期限
     */
    private String seq;
    /**
     * 借条返现加息
     */
    private String ratecoupon_per;
    /**
     * 借条状态
     */
    private String stateN;
    /**
     * 待收本息
     */
    private String un_interest;
    /**
     * 购买记录Id
     */
    private String buyrecid;
    /**
     * 标的分类
     */
    private String plantypeN;
    /**
     * 下期还款
     */
    private String payment;

    public String getBuy_date()
    {
        return buy_date;
    }

    public void setBuy_date(String buy_date)
    {
        this.buy_date = buy_date;
    }

    /**
     * debtamount is text, so summing amounts across records means parsing each value and handling
     * null.
     */
    public String getDebtamount()
    {
        return debtamount;
    }

    public void setDebtamount(String debtamount)
    {
        this.debtamount = debtamount;
    }

    /**
     * debtid and buyrecid identify different things, the debt and this purchase, so keep them
     * apart when looking records up.
     */
    public String getDebtid()
    {
        return debtid;
    }

    public void setDebtid(String debtid)
    {
        this.debtid = debtid;
    }

    public String getHad_interest()
    {
        return had_interest;
    }

    public void setHad_interest(String had_interest)
    {
        this.had_interest = had_interest;
    }

    public String getHad_principal()
    {
        return had_principal;
    }

    public void setHad_principal(String had_principal)
    {
        this.had_principal = had_principal;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getPlandate()
    {
        return plandate;
    }

    public void setPlandate(String plandate)
    {
        this.plandate = plandate;
    }

    /**
     * rate and ratecoupon_per are separate strings, so the caller must compute any combined rate
     * from both.
     */
    public String getRate()
    {
        return rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public String getRatecoupon_per()
    {
        return ratecoupon_per;
    }

    public void setRatecoupon_per(String ratecoupon_per)
    {
        this.ratecoupon_per = ratecoupon_per;
    }

    public String getSeq()
    {
        return seq;
    }

    public void setSeq(String seq)
    {
        this.seq = seq;
    }

    /**
     * Only a text state is kept; this class has no numeric state field beside it.
     */
    public String getStateN()
    {
        return stateN;
    }

    public void setStateN(String stateN)
    {
        this.stateN = stateN;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUn_interest()
    {
        return un_interest;
    }

    public void setUn_interest(String un_interest)
    {
        this.un_interest = un_interest;
    }

    public String getPlantypeN()
    {
        return plantypeN;
    }

    public void setPlantypeN(String plantypeN)
    {
        this.plantypeN = plantypeN;
    }

    public String getBuyrecid()
    {
        return buyrecid;
    }

    public void setBuyrecid(String buyrecid)
    {
        this.buyrecid = buyrecid;
    }

    /**
     * payment is independent of un_interest and of the had_ fields; none is derived from another.
     */
    public String getPayment()
    {
        return payment;
    }

    public void setPayment(String payment)
    {
        this.payment = payment;
    }
}
