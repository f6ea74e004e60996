/*
 * Carries a list of UserMessageBean entries on top of BaseBean; the list stays null until setList
 * is called.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 查询用户消息返回实体
 */
public class UserMessageListBean extends BaseBean {
	/** 用户消息列表 */
	private List<UserMessageBean> list;

	public List<UserMessageBean> getList() {
		return list;
	}

	public void setList(List<UserMessageBean> list) {
		this.list = list;
	}

}
