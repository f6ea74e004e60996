/*
 * Sign-in result: signinNo, integral, message and alert, all kept as read-only strings that stay
 * null unless set.
 */
package com.cc.ccfinance.entity;

/**
 * 签到
 */
public class SignInBean extends BaseBean {
	private String signinNo;
	private String integral;
	private String msg;
	private String alert;

	public String getSigninNo() {
		return signinNo;
	}

	public String getIntegral() {
		return integral;
	}

	public String getMsg() {
		return msg;
	}

	public String getAlert() {
		return alert;
	}
}
