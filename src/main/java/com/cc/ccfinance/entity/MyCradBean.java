/*
 * One bank card: two card-number strings (cardno and cardno2), bank name and icon, bind, branch,
 * province and city, all read-only strings. CardItemBinder shows cardno as given, with no masking
 * of its own, and CardMenuItemClickListener binds by cardno.
 */
package com.cc.ccfinance.entity;

/**
 * 银行卡
 */
public class MyCradBean {
	private String cardno;
	private String cardno2;
	private String bank;
	private String bankico;
	private String bind;
	private String branch;
	private String prov;
	private String city;

	public String getCardno() {
		return cardno;
	}

	public String getCardno2() {
		return cardno2;
	}

	public String getBank() {
		return bank;
	}

	public String getBankico() {
		return bankico;
	}

	public String getBind() {
		return bind;
	}

	public String getBranch() {
		return branch;
	}

	public String getProv() {
		return prov;
	}

	public String getCity() {
		return city;
	}
}
