package com.cc.ccfinance.entity;

public class HelpCommonBean {
	private int id;
	public String title;
	private String url;
	private String pic;
	public Long timestamp;
	public String type;
	public String state;

	public int getId() {
		return id;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
