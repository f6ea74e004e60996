/*
 * One column entry that also serves as a local database row; id is never set by the response.
 * Title, timestamp, type and state are public and can be written directly, and type and state also
 * have setters. The timestamp is a boxed Long, so it may be null.
 */
package com.cc.ccfinance.entity;

/**
 * 栏目条目（公告、问题、活动），也是本地数据库的一行
 */
public class HelpCommonBean {
	/** 本地数据库主键，接口不返回 */
	private int id;
	public String title;
	private String url;
	private String pic;
	public Long timestamp;
	public String type;
	public String state;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPic() {
		return pic;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}
}
