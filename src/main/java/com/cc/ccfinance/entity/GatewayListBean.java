/*
 * Wraps the list of available GatewayBean channels, which stays null unless set.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 支付通道列表
 */
public class GatewayListBean extends BaseBean {
	private List<GatewayBean> gateway;

	public List<GatewayBean> getGateway() {
		return gateway;
	}
}
