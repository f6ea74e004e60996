/*
 * One prize item: name, integral value, image URL and target URL, each a read-only string that
 * stays null unless set.
 */
package com.cc.ccfinance.entity;

/**
 * 兑吧奖品
 */
public class DuibaItemBean {
	private String name;
	private String integral;
	private String imageurl;
	private String url;

	public String getName() {
		return name;
	}

	public String getIntegral() {
		return integral;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getUrl() {
		return url;
	}
}
