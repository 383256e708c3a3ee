/*
 * Holds the payment parameters the server returns for WeChat Pay, all as strings with getters
 * only.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 微信支付参数
 */
public class WechatPayInfoEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		/**
		 * Not one of the values a pay request takes; a caller can check it before using the rest.
		 */
		private String return_code;
		private String appid;
		private String mch_id;
		private String prepay_id;
		/**
		 * package is a Java keyword, so the field cannot carry that name.
		 */
		private String packages;
		private String nonce_str;
		private String timestamp;
		private String sign;

		public String getReturn_code() {
			return return_code;
		}
		public String getAppid() {
			return appid;
		}
		public String getMch_id() {
			return mch_id;
		}
		public String getPrepay_id() {
			return prepay_id;
		}
		public String getPackages() {
			return packages;
		}
		public String getNonce_str() {
			return nonce_str;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public String getSign() {
			return sign;
		}
	}
}
