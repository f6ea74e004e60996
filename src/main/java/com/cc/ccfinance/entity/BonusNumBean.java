/*
 * Holds a numeric total, which is 0 when never set, and a message string.
 */
package com.cc.ccfinance.entity;

/**
 * 数量（total 为数字）及提示
 */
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
