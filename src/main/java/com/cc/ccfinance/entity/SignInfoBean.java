/*
 * Adds two string fields, continuousdays and signin, to BaseBean, each exposed through a plain
 * getter and setter.
 */
package com.cc.ccfinance.entity;

public class SignInfoBean extends BaseBean {
	private String continuousdays;
	private String signin;

	public String getContinuousdays() {
		return continuousdays;
	}

	public void setContinuousdays(String continuousdays) {
		this.continuousdays = continuousdays;
	}

	public String getSignin() {
		return signin;
	}

	public void setSignin(String signin) {
		this.signin = signin;
	}

}
