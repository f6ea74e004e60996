/*
 * Upload credentials: data holds one or more UPYunUploadInfo entries, each with save_key,
 * expiration, policy, signature and url strings. The getters keep the snake_case names, and the
 * list stays null unless set.
 */
package com.cc.ccfinance.entity;

import java.util.List;

/**
 * 又拍云上传签名
 */
public class UPYunUploadInfoListBean extends BaseBean {
	private List<UPYunUploadInfo> data;

	public List<UPYunUploadInfo> getData() {
		return data;
	}

	public static class UPYunUploadInfo {
		private String save_key;
		private String expiration;
		private String policy;
		private String signature;
		private String url;

		public String getSave_key() {
			return save_key;
		}

		public String getExpiration() {
			return expiration;
		}

		public String getPolicy() {
			return policy;
		}

		public String getSignature() {
			return signature;
		}

		public String getUrl() {
			return url;
		}
	}
}
