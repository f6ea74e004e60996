/*
 * Pairs a total, kept as a string, with a list of FrozenBean records; both stay null unless set by
 * reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 冻结记录列表
 */
public class FrozenListBean extends BaseBean {
	private String total;
	private List<FrozenBean> list;

	public String getTotal() {
		return total;
	}

	public List<FrozenBean> getList() {
		return list;
	}
}
