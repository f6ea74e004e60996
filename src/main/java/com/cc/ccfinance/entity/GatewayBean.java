/*
 * One payment channel: an int type code of the kind PaymentType names, an enable flag that is
 * false when never set, and a name, icon, single limit and daily limit kept as strings.
 */
package com.cc.ccfinance.entity;

/**
 * 支付通道
 */
public class GatewayBean {
	private int type;
	private boolean enable;
	private String name;
	private String icon;
	private String singlelimit;
	private String daylimit;

	public int getType() {
		return type;
	}

	public boolean isEnable() {
		return enable;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getSinglelimit() {
		return singlelimit;
	}

	public String getDaylimit() {
		return daylimit;
	}
}
