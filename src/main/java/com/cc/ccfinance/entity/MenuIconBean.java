/*
 * One menu icon entry: an ID and two image strings, image1 and image2, all read-only.
 */
package com.cc.ccfinance.entity;

/**
 * 菜单图标
 */
public class MenuIconBean {
	private String ID;
	private String image1;
	private String image2;

	public String getID() {
		return ID;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}
}
