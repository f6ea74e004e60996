/*
 * Holds one activity entry as read-only strings: title, link, image URL, memo, timestamp and a
 * status kept both as state and stateN. With no setters or constructor, its fields are set only by
 * reflection and otherwise stay null.
 */
package com.cc.ccfinance.entity;

/**
 * 活动
 */
public class ActivityBean {
	private String title;
	private String link;
	private String imageurl;
	private String memo;
	private String state;
	private String stateN;
	private String timestamp;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getMemo() {
		return memo;
	}

	public String getState() {
		return state;
	}

	public String getStateN() {
		return stateN;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
