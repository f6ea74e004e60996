/*
 * Pairs a total, kept as a string, with a list of DuibaItemBean prizes; both stay null unless set
 * by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 兑吧奖品列表
 */
public class DuibaItemListBean extends BaseBean {
	private String total;
	private List<DuibaItemBean> list;

	public String getTotal() {
		return total;
	}

	public List<DuibaItemBean> getList() {
		return list;
	}
}
