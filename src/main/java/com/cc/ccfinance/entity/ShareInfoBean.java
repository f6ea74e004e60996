/*
 * Share details: the nested Data holds title, content, link, image URL and the start and end
 * times, all strings. A caller must check getData for null before reading any of them, because
 * nothing here creates a Data.
 */
package com.cc.ccfinance.entity;

/**
 * 分享信息
 */
public class ShareInfoBean extends BaseBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String title;
		private String content;
		private String link;
		private String imageurl;
		private String starttime;
		private String endtime;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getLink() {
			return link;
		}

		public String getImageurl() {
			return imageurl;
		}

		public String getStarttime() {
			return starttime;
		}

		public String getEndtime() {
			return endtime;
		}
	}
}
