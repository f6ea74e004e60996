/*
 * Wraps one AutopuritemBean as its data, which stays null until setData is called.
 */
package com.cc.ccfinance.entity;

public class AutopurchaseBean extends BaseBean
{

    private AutopuritemBean data;

    public AutopuritemBean getData() {
        return data;
    }

    public void setData(AutopuritemBean data) {
        this.data = data;
    }
}
