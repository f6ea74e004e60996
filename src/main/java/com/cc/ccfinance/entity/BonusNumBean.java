package com.cc.ccfinance.entity;

public class BonusNumBean extends BaseBean {
	private long total;
	private String msg;

	public long getTotal() {
		return total;
	}

	public String getMsg() {
		return msg;
	}
}
