/*
 * Carries the session id string returned with the BaseBean fields.
 */
package com.cc.ccfinance.entity;

/**
 * 登录
 */
public class LoginBean extends BaseBean {
	private String sessionid;

	public String getSessionid() {
		return sessionid;
	}
}
