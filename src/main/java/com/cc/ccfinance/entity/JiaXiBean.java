/*
 * Holds seven private text fields such as memo, condition, debtname and expire.
 */
package com.cc.ccfinance.entity;

public class JiaXiBean
{
    private String memo;
    private String condition;
    private String debtname;
    private String couponper;
    private String usetime;
    private String expire;
    private String stateN;
}
