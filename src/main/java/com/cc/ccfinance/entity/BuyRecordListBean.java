/*
 * Pairs a total, kept as a string, with a list of BuyRecordBean rows; both stay null unless set by
 * reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 购买记录列表
 */
public class BuyRecordListBean extends BaseBean {
	private String total;
	private List<BuyRecordBean> list;

	public String getTotal() {
		return total;
	}

	public List<BuyRecordBean> getList() {
		return list;
	}
}
