/*
 * Pairs a total, kept as a string, with a list of RechargeRecordBean records; both stay null
 * unless set by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 充值记录列表
 */
public class RechargeRecordListBean extends BaseBean {
	private String total;
	private List<RechargeRecordBean> list;

	public String getTotal() {
		return total;
	}

	public List<RechargeRecordBean> getList() {
		return list;
	}
}
