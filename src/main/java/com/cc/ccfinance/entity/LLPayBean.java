/*
 * Carries recharge parameters as a string-to-string map; getRecharge_params returns the stored map
 * itself, or null.
 */
package com.cc.ccfinance.entity;

import java.util.Map;

public class LLPayBean extends BaseBean
{
    private Map<String, String> recharge_params;

    public Map<String, String> getRecharge_params()
    {
        return recharge_params;
    }

    public void setRecharge_params(Map<String, String> recharge_params)
    {
        this.recharge_params = recharge_params;
    }
}
