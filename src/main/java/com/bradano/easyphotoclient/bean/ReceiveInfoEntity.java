/*
 * Data shown after payment: the order's total price and its delivery type, receiver, phone and
 * address, all as strings. Unlike the delivery block in OrderDetailEntity, this one has no
 * delivery_id or delivery_price.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 支付成功后的收货信息
 */
public class ReceiveInfoEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String total_price;
		private DeliveryInformationBean delivery_information;

		public String getTotal_price() {
			return total_price;
		}
		public DeliveryInformationBean getDelivery_information() {
			return delivery_information;
		}

		public static class DeliveryInformationBean {

			private String delivery_type;
			private String receiver;
			private String phone;
			private String address;

			public String getDelivery_type() {
				return delivery_type;
			}
			public String getReceiver() {
				return receiver;
			}
			public String getPhone() {
				return phone;
			}
			public String getAddress() {
				return address;
			}
		}
	}
}
