package com.cc.ccfinance.entity;

import java.util.List;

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
