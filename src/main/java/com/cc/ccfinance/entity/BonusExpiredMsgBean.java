/*
 * Carries one read-only message string on top of the BaseBean fields.
 */
package com.cc.ccfinance.entity;

/**
 * 红包过期提醒
 */
public class BonusExpiredMsgBean extends BaseBean {
	private String msg;

	public String getMsg() {
		return msg;
	}
}
