/*
 * Pairs a total, kept as a string, with a list of IntegrationRecBean records; both stay null
 * unless set by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 积分记录列表
 */
public class IntegrationRecListBean extends BaseBean {
	private String total;
	private List<IntegrationRecBean> list;

	public String getTotal() {
		return total;
	}

	public List<IntegrationRecBean> getList() {
		return list;
	}
}
