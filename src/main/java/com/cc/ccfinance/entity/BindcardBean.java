/*
 * Carries a bind-card result: a bind id, an integer bind state and a record id, each stored as
 * set.
 */
package com.cc.ccfinance.entity;

public class BindcardBean extends BaseBean
{
    private String bindid;//返回参数：发送验证码接口时为绑卡id；绑卡接口时为绑卡记录Id
    /**
     * An unset int reads 0, which is the code the comment gives for bound, so an instance that was
     * never filled looks bound.
     */
    private int bindState;//绑卡状态：0=已绑定;1=绑定中;7=协议签约;2=绑定失败;3=已解绑,
    private String bindCardrecid;//绑定id

    public String getBindid() {
        return bindid;
    }

    public void setBindid(String bindid) {
        this.bindid = bindid;
    }

    public int getBindState() {
        return bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public String getBindCardrecid() {
        return bindCardrecid;
    }

    public void setBindCardrecid(String bindCardrecid) {
        this.bindCardrecid = bindCardrecid;
    }
}
