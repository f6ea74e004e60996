/*
 * Holds settings for an automatic purchase as plain strings: a balance minimum, min/max pairs for
 * buy amount, period and rate, product type fields, a coupon rate and a rebate. It does not extend
 * BaseBean and is reached through AutopurchaseBean.getData. Each setter stores its value as given
 * and each getter returns it unchanged. Values can therefore be null, and nothing checks that a
 * minimum is no larger than its maximum.
 */
package com.cc.ccfinance.entity;

public class AutopuritemBean {
    private String balancemin;
    private String buymax;
    private String buymin;
    private String periodmax;
    private String periodmin;
    /**
     * prodtype and prodtypeN are stored independently, so setting one does not update the other.
     */
    private String prodtype;
    private String prodtypeN;
    private String ratemax;//最高加息
    private String ratemin;//最低加息
    private String ratecoupon;//返现加息
    private String rebate;//小红花

    public String getBalancemin() {
        return balancemin;
    }

    public void setBalancemin(String balancemin) {
        this.balancemin = balancemin;
    }

    public String getBuymax() {
        return buymax;
    }

    public void setBuymax(String buymax) {
        this.buymax = buymax;
    }

    public String getBuymin() {
        return buymin;
    }

    public void setBuymin(String buymin) {
        this.buymin = buymin;
    }

    public String getPeriodmax() {
        return periodmax;
    }

    public void setPeriodmax(String periodmax) {
        this.periodmax = periodmax;
    }

    public String getPeriodmin() {
        return periodmin;
    }

    public void setPeriodmin(String periodmin) {
        this.periodmin = periodmin;
    }

    public String getProdtype() {
        return prodtype;
    }

    public void setProdtype(String prodtype) {
        this.prodtype = prodtype;
    }

    public String getProdtypeN() {
        return prodtypeN;
    }

    public void setProdtypeN(String prodtypeN) {
        this.prodtypeN = prodtypeN;
    }

    public String getRatemax() {
        return ratemax;
    }

    public void setRatemax(String ratemax) {
        this.ratemax = ratemax;
    }

    public String getRatemin() {
        return ratemin;
    }

    public void setRatemin(String ratemin) {
        this.ratemin = ratemin;
    }

    public String getRatecoupon() {
        return ratecoupon;
    }

    public void setRatecoupon(String ratecoupon) {
        this.ratecoupon = ratecoupon;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }
}
