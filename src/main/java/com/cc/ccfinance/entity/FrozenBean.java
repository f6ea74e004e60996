/*
 * One frozen-funds record: type, amount, registration date and memo, all read-only strings that
 * stay null unless set.
 */
package com.cc.ccfinance.entity;

/**
 * 冻结记录
 */
public class FrozenBean {
	private String type;
	private String amount;
	private String regdate;
	private String memo;

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getMemo() {
		return memo;
	}
}
