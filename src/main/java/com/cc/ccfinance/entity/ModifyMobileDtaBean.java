/*
 * Wraps a ModifyMobileBean as dta; getDta returns null until setDta is called.
 */
package com.cc.ccfinance.entity;

/**
 * 修改手机号信息
 */
public class ModifyMobileDtaBean extends BaseBean
{
    private ModifyMobileBean dta;

    public ModifyMobileBean getDta()
    {
        return dta;
    }

    public void setDta(ModifyMobileBean dta)
    {
        this.dta = dta;
    }
}
