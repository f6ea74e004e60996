/*
 * Adds one logid string to BaseBean, with a plain getter and setter.
 */
package com.cc.ccfinance.entity;

public class UploadImagesResultBean  extends BaseBean{
	private String logid;

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}
}
