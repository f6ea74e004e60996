/*
 * Describes one bank's card limits as strings: name, icon, code, per-transaction limit and daily
 * limit, each stored and returned unchanged. Instances are listed by CardRuleListBean.getBanks.
 */
package com.cc.ccfinance.entity;

/**
 * 银行卡等级限制
 */
public class CardRuleBean extends BaseBean
{

    /**
     * 银行名称
     */
    private String name;
    /**
     * 小图标
     */
    private String bankico;
    /**
     * 银行编码
     */
    private String code;
    /**
     * 单笔限额
     */
    private String everylimit;
    /**
     *单日限额
     */
    private String daylimit;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getBankico()
    {
        return bankico;
    }

    public void setBankico(String bankico)
    {
        this.bankico = bankico;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * Limits are kept as text, so comparing amounts needs parsing; unlike CardRuleListBean's fee,
     * no "0.00" default is applied here.
     */
    public String getEverylimit()
    {
        return everylimit;
    }

    public void setEverylimit(String everylimit)
    {
        this.everylimit = everylimit;
    }

    public String getDaylimit()
    {
        return daylimit;
    }

    public void setDaylimit(String daylimit)
    {
        this.daylimit = daylimit;
    }
}
