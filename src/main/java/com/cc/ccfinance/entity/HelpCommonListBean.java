/*
 * Pairs a total, kept as a string, with a list of HelpCommonBean entries; both stay null unless
 * set by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 栏目条目列表
 */
public class HelpCommonListBean extends BaseBean {
	private String total;
	private List<HelpCommonBean> list;

	public String getTotal() {
		return total;
	}

	public List<HelpCommonBean> getList() {
		return list;
	}
}
