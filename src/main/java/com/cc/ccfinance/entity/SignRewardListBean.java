/*
 * Carries SignRewardBean results both as a single data entry and as a list; each stays null until
 * its setter runs.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 查询签到奖励
 */
public class SignRewardListBean extends BaseBean {

	private SignRewardBean data;
	private List<SignRewardBean> list;

	public SignRewardBean getData() {
		return data;
	}

	public void setData(SignRewardBean data) {
		this.data = data;
	}

	public List<SignRewardBean> getList() {
		return list;
	}

	public void setList(List<SignRewardBean> list) {
		this.list = list;
	}

}
