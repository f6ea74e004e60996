/*
 * Pairs a total, kept as a string, with a list of DepositHistoryBean records; both stay null
 * unless set by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 提现记录列表
 */
public class DepositHistoryListBean extends BaseBean {
	private String total;
	private List<DepositHistoryBean> list;

	public String getTotal() {
		return total;
	}

	public List<DepositHistoryBean> getList() {
		return list;
	}
}
