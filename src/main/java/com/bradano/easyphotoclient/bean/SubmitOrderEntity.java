/*
 * Models the submit-order response as whatever BaseEntity holds plus data, which holds the new
 * order's id and number as strings.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 提交订单
 */
public class SubmitOrderEntity extends BaseEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String order_id;
		private String order_sn;

		public String getOrder_id() {
			return order_id;
		}
		public String getOrder_sn() {
			return order_sn;
		}
	}
}
