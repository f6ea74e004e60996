/*
 * Pairs a total, kept as a string, with a list of ActivityBean entries; both stay null unless set
 * by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 活动列表
 */
public class ActivityListBean extends BaseBean {
	private String total;
	private List<ActivityBean> list;

	public String getTotal() {
		return total;
	}

	public List<ActivityBean> getList() {
		return list;
	}
}
