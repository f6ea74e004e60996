/*
 * One push message saved locally: title, content, date and state, each with a getter and setter so
 * a row can be built field by field. The id field is the database key and has no accessor here.
 */
package com.cc.ccfinance.entity;

/**
 * 推送消息，本地存储
 */
public class MessageBean {
	/** 本地数据库主键 */
	private int id;
	private String title;
	private String content;
	private String date;
	private String state;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
