/*
 * Parameters for a payment request: notify URL, subject, trade number and total fee. All are kept
 * as strings exactly as received, so the fee is never rounded here.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 支付宝支付参数
 */
public class AlipayInfoEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String notify_url;
		private String subject;
		private String out_trade_no;
		private String total_fee;

		public String getNotify_url() {
			return notify_url;
		}
		public String getSubject() {
			return subject;
		}
		public String getOut_trade_no() {
			return out_trade_no;
		}
		public String getTotal_fee() {
			return total_fee;
		}
	}
}
