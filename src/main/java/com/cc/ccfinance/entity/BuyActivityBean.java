/*
 * Describes one purchase-reward entry as five read-only strings: title, link, message, and the
 * typeN and countN values exactly as received.
 */
package com.cc.ccfinance.entity;

/**
 * 购买奖励活动
 */
public class BuyActivityBean {
	private String title;
	private String link;
	private String msg;
	private String typeN;
	private String countN;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getMsg() {
		return msg;
	}

	public String getTypeN() {
		return typeN;
	}

	public String getCountN() {
		return countN;
	}
}
