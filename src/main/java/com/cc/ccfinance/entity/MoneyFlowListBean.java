/*
 * Pairs a total, kept as a string, with a list of MoneyFlowBean rows; both stay null unless set by
 * reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 资金流水列表
 */
public class MoneyFlowListBean extends BaseBean {
	private String total;
	private List<MoneyFlowBean> list;

	public String getTotal() {
		return total;
	}

	public List<MoneyFlowBean> getList() {
		return list;
	}
}
