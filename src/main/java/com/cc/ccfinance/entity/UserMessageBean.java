/*
 * One user message: id, title, msg and createtime strings, plus an int state that is 0 when never
 * set. State is the only field with a setter, so a caller can change it locally on an entry it
 * already holds.
 */
package com.cc.ccfinance.entity;

/**
 * 用户消息
 */
public class UserMessageBean {
	private String id;
	private String title;
	private String msg;
	private String createtime;
	private int state;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
