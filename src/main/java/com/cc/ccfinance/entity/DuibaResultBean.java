/*
 * Carries one address string, addr, alongside the BaseBean fields.
 */
package com.cc.ccfinance.entity;

/**
 * 兑吧地址
 */
public class DuibaResultBean extends BaseBean {
	private String addr;

	public String getAddr() {
		return addr;
	}
}
