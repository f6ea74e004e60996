/*
 * Pairs a total, kept as a string, with a list of InviteRecordBean records; both stay null unless
 * set by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 邀请记录列表
 */
public class InviteRecordListBean extends BaseBean {
	private String total;
	private List<InviteRecordBean> list;

	public String getTotal() {
		return total;
	}

	public List<InviteRecordBean> getList() {
		return list;
	}
}
