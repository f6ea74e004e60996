/*
 * Pairs a total, kept as a string, with a list of ProjectDetailBean items; both stay null unless
 * set by reflection.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 项目列表
 */
public class ProjectListBean extends BaseBean {
	private String total;
	private List<ProjectDetailBean> list;

	public String getTotal() {
		return total;
	}

	public List<ProjectDetailBean> getList() {
		return list;
	}
}
