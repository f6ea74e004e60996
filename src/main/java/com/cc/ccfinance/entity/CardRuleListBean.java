/*
 * Holds a withdrawal fee and a list of CardRuleBean limits.
 */
package com.cc.ccfinance.entity;

import android.text.TextUtils;

import java.util.List;

public class CardRuleListBean extends BaseBean
{
    /**
     * 提现手续费
     */
    private String withdrawfee;

    /**
     * 银行卡等级限制
     */
    private List<CardRuleBean> banks;

    public List<CardRuleBean> getBanks()
    {
        return banks;
    }

    public void setBanks(List<CardRuleBean> banks)
    {
        this.banks = banks;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both come back as "0.00" and callers always
     * get displayable text.
     */
    public String getWithdrawfee()
    {
        return TextUtils.isEmpty(withdrawfee)?"0.00":withdrawfee;
    }

    public void setWithdrawfee(String withdrawfee)
    {
        this.withdrawfee = withdrawfee;
    }
}
