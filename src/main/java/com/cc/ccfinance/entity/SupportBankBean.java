/*
 * Adds a single msg string to BaseBean, with a plain getter and setter.
 */
package com.cc.ccfinance.entity;

public class SupportBankBean  extends BaseBean{
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
