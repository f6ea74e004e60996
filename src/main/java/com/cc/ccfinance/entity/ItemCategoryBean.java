/*
 * One project category: a display name and its val, both read-only strings.
 */
package com.cc.ccfinance.entity;

/**
 * 项目类型
 */
public class ItemCategoryBean {
	private String name;
	private String val;

	public String getName() {
		return name;
	}

	public String getVal() {
		return val;
	}
}
