package com.cc.ccfinance.entity;

import java.util.List;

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
