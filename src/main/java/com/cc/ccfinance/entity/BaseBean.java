/*
 * Holds an error code and message; the code starts at 300 and the message empty.
 */
package com.cc.ccfinance.entity;

public class BaseBean {
	private int errcode = 300;
	private String err = "";

	public String getErr() {
		return err;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
}
