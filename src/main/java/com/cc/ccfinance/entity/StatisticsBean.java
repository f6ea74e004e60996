/*
 * Wraps one Statistics object in data. Statistics holds four summary figures as strings:
 * registered users, total investment, today's investment and accumulated interest. Callers must
 * parse them before doing arithmetic.
 */
package com.cc.ccfinance.entity;

public class StatisticsBean extends BaseBean {
	private Statistics data;

	public Statistics getData() {
		return data;
	}

	public void setData(Statistics data) {
		this.data = data;
	}

	/**
	 * Statistics is a non-static inner class, so creating one directly needs an enclosing
	 * StatisticsBean instance, as in bean.new Statistics().
	 */
	public class Statistics {
		/** 注册用户 */
		private String register;
		/** 总投资金额 */
		private String invest;
		/** 今日投资 */
		private String todayInvest;
		/** 用户累计获得收益 */
		private String interest;

		public String getInvest() {
			return invest;
		}

		public void setInvest(String invest) {
			this.invest = invest;
		}

		public String getRegister() {
			return register;
		}

		public void setRegister(String register) {
			this.register = register;
		}

		public String getTodayInvest() {
			return todayInvest;
		}

		public void setTodayInvest(String todayInvest) {
			this.todayInvest = todayInvest;
		}

		public String getInterest() {
			return interest;
		}

		public void setInterest(String interest) {
			this.interest = interest;
		}
	}
}
