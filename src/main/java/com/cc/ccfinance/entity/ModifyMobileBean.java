/*
 * Holds a new mobile number and an SMS sending state, both as strings, and serves as the payload
 * inside ModifyMobileDtaBean.
 */
package com.cc.ccfinance.entity;

/**
 * 修改手机号
 */
public class ModifyMobileBean extends BaseBean
{

    /**
     * 手机号
     */
    private String newmobile;
    /**
     * 短信发送状态
     */
    private String state;

    public String getNewmobile()
    {
        return newmobile;
    }

    public void setNewmobile(String newmobile)
    {
        this.newmobile = newmobile;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }
}
