/*
 * One points record: memo, integral change and time, all kept as read-only strings that stay null
 * unless set.
 */
package com.cc.ccfinance.entity;

/**
 * 积分记录
 */
public class IntegrationRecBean {
	private String memo;
	private String integral;
	private String time;

	public String getMemo() {
		return memo;
	}

	public String getIntegral() {
		return integral;
	}

	public String getTime() {
		return time;
	}
}
