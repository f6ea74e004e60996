package com.cc.ccfinance.entity;

import java.util.List;

public class ProvsBean extends BaseBean {
	private List<String> list;

	public List<String> getList() {
		return list;
	}
}
