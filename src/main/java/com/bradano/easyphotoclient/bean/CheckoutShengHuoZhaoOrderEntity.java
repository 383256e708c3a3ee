/*
 * Checkout data for a print order: the delivery options and the user's saved addresses. The
 * ID-photo checkout subclasses both nested types, so a field added here appears there as well.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 生活照确认订单
 */
public class CheckoutShengHuoZhaoOrderEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<DeliveryBean> delivery;
		private List<UserAddressBean> user_address;

		public List<DeliveryBean> getDelivery() {
			return delivery;
		}
		public List<UserAddressBean> getUser_address() {
			return user_address;
		}

		public static class DeliveryBean {

			private String delivery_id;
			private String delivery_name;
			private String delivery_price;
			/**
			 * The only field with a setter, so the app can mark the chosen delivery option in
			 * place. It starts false until set.
			 */
			private boolean checked;

			public String getDelivery_id() {
				return delivery_id;
			}
			public String getDelivery_name() {
				return delivery_name;
			}
			public String getDelivery_price() {
				return delivery_price;
			}
			public boolean isChecked() {
				return checked;
			}
			public void setChecked(boolean checked) {
				this.checked = checked;
			}
		}

		/**
		 * The subclass in CheckoutZhengJianZhaoOrderEntity adds nothing, so these fields define
		 * both address types.
		 */
		public static class UserAddressBean {

			private String address_id;
			private String name;
			private String phone;
			private String province;
			private String city;
			private String district;
			private String address;

			public String getAddress_id() {
				return address_id;
			}
			public String getName() {
				return name;
			}
			public String getPhone() {
				return phone;
			}
			public String getProvince() {
				return province;
			}
			public String getCity() {
				return city;
			}
			public String getDistrict() {
				return district;
			}
			public String getAddress() {
				return address;
			}
		}
	}
}
