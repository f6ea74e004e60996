/*
 * One recharge record: status as raw state and stateN, amount and registration date, all read-only
 * strings.
 */
package com.cc.ccfinance.entity;

/**
 * 充值记录
 */
public class RechargeRecordBean {
	private String stateN;
	private String state;
	private String amount;
	private String regdate;

	public String getStateN() {
		return stateN;
	}

	public String getState() {
		return state;
	}

	public String getAmount() {
		return amount;
	}

	public String getRegdate() {
		return regdate;
	}
}
