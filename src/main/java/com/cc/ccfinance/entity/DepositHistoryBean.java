/*
 * One withdrawal record: its status as raw state and as stateN, its amount and its registration
 * date, all strings with getters only.
 */
package com.cc.ccfinance.entity;

/**
 * 提现记录
 */
public class DepositHistoryBean {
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
