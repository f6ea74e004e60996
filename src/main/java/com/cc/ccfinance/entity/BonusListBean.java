/*
 * Pairs a total, kept as a string, with a list of BonusBean items; both stay null unless set by
 * reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 红包、加息券、提现券列表
 */
public class BonusListBean extends BaseBean {
	private String total;
	private List<BonusBean> list;

	public String getTotal() {
		return total;
	}

	public List<BonusBean> getList() {
		return list;
	}
}
