/*
 * Carries the unread-message count as a string total, which needs parsing before any arithmetic.
 */
package com.cc.ccfinance.entity;

/**
 * 未读用户消息数
 */
public class UsermsgNumBean extends BaseBean {
	private String total;

	public String getTotal() {
		return total;
	}
}
