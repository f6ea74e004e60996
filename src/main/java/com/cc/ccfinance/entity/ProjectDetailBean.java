/*
 * Describes one investment project for display: title, amounts, rate, period, dates, limits,
 * links, activity info and type codes, mostly as strings. Five getters (amount, inbox, inboxtmp,
 * buymin, buymax) return "0.00" when their field is null or empty, and getStart returns a fixed
 * numeric string instead. Callers parsing these values therefore never get null. Every other
 * getter returns its field unchanged, which is null until set. The class extends BaseBean and is
 * Serializable.
 */
package com.cc.ccfinance.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ProjectDetailBean extends BaseBean implements Serializable
{

	/**
	 * Fixed at 1, so serialized copies still load after fields are added; the new fields then read
	 * null, or 0 for a float such as increase_rate.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String amount;
	private String inbox;
	private String inboxtmp;
	private String rate;
	private String period;
	private String byday;
	private String state;
	private String surety;
	private String progress_link;
	private String desc_link;
	private String surety_link;
	private String buymin;
	private String buymax;
	private String start;
	private String end;
	private String stateN;
	private String bonusPer;
	private String prodtype;
	private String plantype;/*借条分类(1=净值标,2=供应链标,3=保理标,4=食易贷,5=新车贷,6=优车贷,7=普通贷,12=安心借)*/
	private String latterpayment;
	private String collateral;
	private String limit;
	/**
	 * 活动标题
	 */
	private String activity_title;
	/**
	 * 活动链接
	 */
	private String activity_url;
	 /**
	  * 总返现
	  */	 
	private String lastpayment;
	
	/**
	 * 标题
	 */
	private String title_memo;
	/**
	 * 增息百分比
	 */
	private float increase_rate;
	/**
	 * 流转标的 二维码识别码
	 */
	private String interestMode;
	/**
	 * 0是不走流转标，1走流转标
	 */
	private String type;
	/**
	 * 流转标
	 */
	private String plantypeN;

	public String getPlantypeN() {
		return plantypeN;
	}

	public void setPlantypeN(String plantypeN) {
		this.plantypeN = plantypeN;
	}

	/**
	 * Stored as text, so checks against the 0/1 values in the field comment must compare strings,
	 * not ints.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A primitive float, so an unset value reads 0.0f rather than null, and callers cannot tell
	 * unset from zero.
	 */
	public float getIncrease_rate()
	{
		return increase_rate;
	}

	public void setIncrease_rate(float increase_rate)
	{
		this.increase_rate = increase_rate;
	}

	public String getInterestMode()
	{
		return interestMode;
	}

	public void setInterestMode(String interestMode)
	{
		this.interestMode = interestMode;
	}

	public String getTitle_memo()
	{
		return title_memo;
	}

	public void setTitle_memo(String title_memo)
	{
		this.title_memo = title_memo;
	}

	/**
	 * plantype is a code string and plantypeN is stored separately; setting one never updates the
	 * other.
	 */
	public String getPlantype()
	{
		return plantype;
	}

	public void setPlantype(String plantype)
	{
		this.plantype = plantype;
	}

	public String getLatterpayment()
	{
		return latterpayment;
	}

	public void setLatterpayment(String latterpayment)
	{
		this.latterpayment = latterpayment;
	}

	public String getCollateral()
	{
		return collateral;
	}

	public void setCollateral(String collateral)
	{
		this.collateral = collateral;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both become "0.00"; a value of " " is not
	 * empty and is returned as it is.
	 */
	public String getAmount()
	{
		return TextUtils.isEmpty(amount) ? "0.00" : amount;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public String getInbox()
	{
		return TextUtils.isEmpty(inbox) ? "0.00" : inbox;
	}

	public void setInbox(String inbox)
	{
		this.inbox = inbox;
	}

	public String getInboxtmp()
	{
		return TextUtils.isEmpty(inboxtmp) ? "0.00" : inboxtmp;
	}

	public void setInboxtmp(String inboxtmp)
	{
		this.inboxtmp = inboxtmp;
	}

	public String getRate()
	{
		return rate;
	}

	public void setRate(String rate)
	{
		this.rate = rate;
	}

	public String getPeriod()
	{
		return period;
	}

	public void setPeriod(String period)
	{
		this.period = period;
	}

	public String getByday()
	{
		return byday;
	}

	public void setByday(String byday)
	{
		this.byday = byday;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getSurety()
	{
		return surety;
	}

	public void setSurety(String surety)
	{
		this.surety = surety;
	}

	public String getProgress_link()
	{
		return progress_link;
	}

	public void setProgress_link(String progress_link)
	{
		this.progress_link = progress_link;
	}

	public String getDesc_link()
	{
		return desc_link;
	}

	public void setDesc_link(String desc_link)
	{
		this.desc_link = desc_link;
	}

	public String getSurety_link()
	{
		return surety_link;
	}

	public void setSurety_link(String surety_link)
	{
		this.surety_link = surety_link;
	}

	/**
	 * buymin and buymax each default to "0.00" on their own, so an empty maximum reads as "0.00".
	 * Nothing checks that the minimum does not exceed the maximum.
	 */
	public String getBuymin()
	{
		return TextUtils.isEmpty(buymin) ? "0.00" : buymin;
	}

	public void setBuymin(String buymin)
	{
		this.buymin = buymin;
	}

	public String getBuymax()
	{
		return TextUtils.isEmpty(buymax) ? "0.00" : buymax;
	}

	public void setBuymax(String buymax)
	{
		this.buymax = buymax;
	}

	/**
	 * When start is null or empty this returns a fixed numeric string rather than null, so the
	 * result always parses as a number.
	 */
	public String getStart()
	{
		return TextUtils.isEmpty(start) ? "9416984288000" : start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getStateN()
	{
		return stateN;
	}

	public void setStateN(String stateN)
	{
		this.stateN = stateN;
	}

	public String getBonusPer()
	{
		return bonusPer;
	}

	public void setBonusPer(String bonusPer)
	{
		this.bonusPer = bonusPer;
	}

	public String getProdtype()
	{
		return prodtype;
	}

	public void setProdtype(String prodtype)
	{
		this.prodtype = prodtype;
	}

	public String getActivity_title()
	{
		return activity_title;
	}

	public void setActivity_title(String activity_title)
	{
		this.activity_title = activity_title;
	}

	public String getActivity_url()
	{
		return activity_url;
	}

	public void setActivity_url(String activity_url)
	{
		this.activity_url = activity_url;
	}

	public String getLastpayment()
	{
		return lastpayment;
	}

	public void setLastpayment(String lastpayment)
	{
		this.lastpayment = lastpayment;
	}

	/**
	 * Unlike getStart, this returns end unchanged, so it may be null.
	 */
	public String getEnd()
	{
		return end;
	}

	public void setEnd(String end)
	{
		this.end = end;
	}

	public String getLimit ()
	{
		return limit;
	}

	public void setLimit (String limit)
	{
		this.limit = limit;
	}
}
