/*
 * Carries a result message and an int type, which is 0 when never set.
 */
package com.cc.ccfinance.entity;

/**
 * 兑换结果
 */
public class MsgBean extends BaseBean {
	private String msg;
	private int type;

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}
}
