/*
 * Wraps a plain list of name strings, which stays null unless set.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 省份、城市、银行名称列表
 */
public class ProvsBean extends BaseBean {
	private List<String> list;

	public List<String> getList() {
		return list;
	}
}
