/*
 * Carries a page of repayment plans as total and list, plus a single plan in data; whichever part
 * is not set stays null.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 回款计划列表
 */
public class CreditorPlanListBean extends BaseBean {
	private String total;
	private List<CreditorPlanBean> list;
	private CreditorPlanBean data;

	public String getTotal() {
		return total;
	}

	public List<CreditorPlanBean> getList() {
		return list;
	}

	public CreditorPlanBean getData() {
		return data;
	}
}
