package com.cc.ccfinance.entity;

/**
 * 购买奖励活动
 */
public class BuyActivityBean {
	private String title;
	private String link;
	private String msg;
	private String typeN;
	private String countN;





}
