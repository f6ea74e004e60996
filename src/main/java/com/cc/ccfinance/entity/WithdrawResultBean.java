/*
 * Adds one applydate string to BaseBean; the getter and setter store and return it unchanged.
 */
package com.cc.ccfinance.entity;

/**
 * 提现
 * */
public class WithdrawResultBean extends BaseBean {
	/**
	 * 申请时间
	 * */
	private String applydate;

	public String getApplydate() {
		return applydate;
	}

	public void setApplydate(String applydate) {
		this.applydate = applydate;
	}

}
