/*
 * Carries the amount still being processed for withdrawal, kept as a string.
 */
package com.cc.ccfinance.entity;

/**
 * 提现处理中金额
 */
public class ProcessingWithdrawAmountBean extends BaseBean {
	private String amount;

	public String getAmount() {
		return amount;
	}
}
