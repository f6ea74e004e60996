/*
 * Carries the uploaded avatar's url string alongside the BaseBean fields.
 */
package com.cc.ccfinance.entity;

/**
 * 头像上传
 */
public class HeadBean extends BaseBean {
	private String url;

	public String getUrl() {
		return url;
	}
}
