/*
 * Plain data holder for a user's profile and account figures, extending the shared BaseBean error
 * fields. Every value, amounts included, is kept as a String exactly as set. Each getter returns
 * it unchanged except getDegree, which maps null and "0" to an empty string.
 */
package com.cc.ccfinance.entity.base.mine;

import com.cc.ccfinance.entity.base.BaseBean;

public class UserFinanceBean extends BaseBean {
	private String nick;
	private String head;
	private String degree;
	/**
	 * Amounts such as balance, bonus and the totals are Strings, so any arithmetic must parse them
	 * first.
	 */
	private String balance;
	private String defaultCardno;
	private String bonus;
	private String balance2;
	private String bonus2;
	private String total_principle;
	private String total_interest;
	private String debtamount;
	private String email;
	private String mobile;
	private String idcard;
	private String total_recharge;
	private String total_withdraw;
	private String realname;

	public String getBalance() {
		return balance;
	}

	public String getBalance2() {
		return balance2;
	}

	public String getBonus() {
		return bonus;

	}

	public String getBonus2() {
		return bonus2;
	}

	public String getDebtamount() {
		return debtamount;
	}

	public String getDefaultCardno() {
		return defaultCardno;
	}

	/**
	 * Returns an empty string when degree is null or "0", so callers can show the result directly:
	 * a degree of "0" yields "" while "3" yields "3". Appending "" leaves a non-null string
	 * unchanged.
	 */
	public String getDegree() {
		if (degree != null && !"0".equals(degree + "")) {
			return degree;
		}
		return "";
	}

	public String getEmail() {
		return email;
	}

	public String getHead() {
		return head;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNick() {
		return nick;
	}

	public String getRealname() {
		return realname;
	}

	public String getTotal_interest() {
		return total_interest;
	}

	public String getTotal_principle() {
		return total_principle;
	}

	public String getTotal_recharge() {
		return total_recharge;
	}

	public String getTotal_withdraw() {
		return total_withdraw;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBalance2(String balance2) {
		this.balance2 = balance2;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public void setBonus2(String bonus2) {
		this.bonus2 = bonus2;
	}

	public void setDebtamount(String debtamount) {
		this.debtamount = debtamount;
	}

	public void setDefaultCardno(String defaultCardno) {
		this.defaultCardno = defaultCardno;
	}

	/**
	 * Stores the raw value, including null or "0"; only getDegree hides those two cases.
	 */
	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setTotal_interest(String total_interest) {
		this.total_interest = total_interest;
	}

	public void setTotal_principle(String total_principle) {
		this.total_principle = total_principle;
	}

	public void setTotal_recharge(String total_recharge) {
		this.total_recharge = total_recharge;
	}

	public void setTotal_withdraw(String total_withdraw) {
		this.total_withdraw = total_withdraw;
	}

}
