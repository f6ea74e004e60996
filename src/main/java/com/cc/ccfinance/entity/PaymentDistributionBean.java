/*
 * Wraps a list of Integer values, which stays null unless set.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 回款日分布
 */
public class PaymentDistributionBean extends BaseBean {
	private List<Integer> list;

	public List<Integer> getList() {
		return list;
	}
}
