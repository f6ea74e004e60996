package com.cc.ccfinance.entity;

/**
 * 修改银行卡记录
 */
public class ModifyBankBean {
}
