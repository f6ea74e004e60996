/*
 * One purchase row: amount, mobile and date, all kept as unparsed strings with getters only.
 */
package com.cc.ccfinance.entity;

/**
 * 购买记录
 */
public class BuyRecordBean {
	private String amount;
	private String mobile;
	private String date;

	public String getAmount() {
		return amount;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDate() {
		return date;
	}
}
