/*
 * Pairs a total, kept as a string, with a list of InvestBean items; both stay null unless set by
 * reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 我的投资列表
 */
public class InvestListBean extends BaseBean {
	private String total;
	private List<InvestBean> list;

	public String getTotal() {
		return total;
	}

	public List<InvestBean> getList() {
		return list;
	}
}
