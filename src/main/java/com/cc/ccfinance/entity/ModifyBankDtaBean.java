/*
 * Wraps one ModifyBankBean in the field dta, which is null until setDta is called.
 */
package com.cc.ccfinance.entity;

public class ModifyBankDtaBean extends BaseBean
{
    private ModifyBankBean dta;

    public ModifyBankBean getDta()
    {
        return dta;
    }

    public void setDta(ModifyBankBean dta)
    {
        this.dta = dta;
    }
}
