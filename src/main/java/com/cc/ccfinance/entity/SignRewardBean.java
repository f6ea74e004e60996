/*
 * One sign-in reward step: the days count and its reward, both strings.
 */
package com.cc.ccfinance.entity;

/**
 * 签到奖励
 */
public class SignRewardBean {
	private String days;
	private String reward;

	public String getDays() {
		return days;
	}

	public String getReward() {
		return reward;
	}
}
