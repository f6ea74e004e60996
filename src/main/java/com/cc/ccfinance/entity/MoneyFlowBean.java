/*
 * One money-flow row: typeN, memo, balance, payout, income and trade date, all kept as unparsed
 * strings, so any arithmetic on them needs a parse first.
 */
package com.cc.ccfinance.entity;

/**
 * 资金流水
 */
public class MoneyFlowBean {
	private String typeN;
	private String memo;
	private String balance;
	private String payout;
	private String income;
	private String tradedate;

	public String getTypeN() {
		return typeN;
	}

	public String getMemo() {
		return memo;
	}

	public String getBalance() {
		return balance;
	}

	public String getPayout() {
		return payout;
	}

	public String getIncome() {
		return income;
	}

	public String getTradedate() {
		return tradedate;
	}
}
