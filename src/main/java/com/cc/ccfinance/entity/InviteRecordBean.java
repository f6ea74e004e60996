/*
 * One invitation record: the invitee's mobile, bonus and bonus time, the invitation time, and a
 * status kept both as raw state and as stateN, all read-only strings.
 */
package com.cc.ccfinance.entity;

/**
 * 邀请记录
 */
public class InviteRecordBean {
	private String mobile;
	private String bonus;
	private String bonustime;
	private String time;
	private String stateN;
	private String state;

	public String getMobile() {
		return mobile;
	}

	public String getBonus() {
		return bonus;
	}

	public String getBonustime() {
		return bonustime;
	}

	public String getTime() {
		return time;
	}

	public String getStateN() {
		return stateN;
	}

	public String getState() {
		return state;
	}
}
