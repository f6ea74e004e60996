/*
 * Holds one repayment-plan entry as read-only strings: plan date, principal, interest, received
 * and pending interest, amount, payment, buy date and ids, with status kept both as state and
 * stateN. It is Serializable, so a whole entry can be put into an Intent or Bundle and read back
 * on another screen.
 */
package com.cc.ccfinance.entity;

import java.io.Serializable;

/**
 * 回款计划
 */
public class CreditorPlanBean implements Serializable {
	/**
	 * Fixed version id; without it Java derives one from the class shape, and a field change would
	 * stop earlier serialized copies from loading.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String plandate;
	private String principal;
	private String interest;
	private String seq;
	private String state;
	private String stateN;
	private String amount;
	private String payment;
	/**
	 * These snake_case field names are mirrored by their getters, which keep the underscores.
	 */
	private String had_interest;
	private String un_interest;
	private String debtid;
	private String buy_date;
	private String plantypeN;
	private String buyrecid;

	public String getTitle() {
		return title;
	}

	public String getPlandate() {
		return plandate;
	}

	public String getPrincipal() {
		return principal;
	}

	public String getInterest() {
		return interest;
	}

	public String getSeq() {
		return seq;
	}

	public String getState() {
		return state;
	}

	public String getStateN() {
		return stateN;
	}

	public String getAmount() {
		return amount;
	}

	public String getPayment() {
		return payment;
	}

	public String getHad_interest() {
		return had_interest;
	}

	public String getUn_interest() {
		return un_interest;
	}

	public String getDebtid() {
		return debtid;
	}

	public String getBuy_date() {
		return buy_date;
	}

	public String getPlantypeN() {
		return plantypeN;
	}

	public String getBuyrecid() {
		return buyrecid;
	}
}
