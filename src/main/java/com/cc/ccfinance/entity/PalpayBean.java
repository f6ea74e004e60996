/*
 * Carries a single logid string on top of BaseBean, returned unchanged.
 */
package com.cc.ccfinance.entity;

public class PalpayBean extends BaseBean
{
    private String logid;

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }
}
