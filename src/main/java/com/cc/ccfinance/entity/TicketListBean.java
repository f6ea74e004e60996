/*
 * Pairs a total with a list of TicketBean entries, each holding only an _id and a couponper
 * string; all of them stay null unless set.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 加息券列表
 */
public class TicketListBean extends BaseBean {
	private String total;
	private List<TicketBean> list;

	public String getTotal() {
		return total;
	}

	public List<TicketBean> getList() {
		return list;
	}

	public static class TicketBean {
		private String _id;
		private String couponper;

		public String get_id() {
			return _id;
		}

		public String getCouponper() {
			return couponper;
		}
	}
}
