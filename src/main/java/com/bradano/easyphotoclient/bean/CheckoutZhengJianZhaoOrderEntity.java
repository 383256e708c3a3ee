package com.bradano.easyphotoclient.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 证件照确认订单
 */
public class CheckoutZhengJianZhaoOrderEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private CommonlyBean commonly;
		private ShopBean shop;
		private List<DeliveryBean> delivery;
		private List<UserAddressBean> user_address;

		public CommonlyBean getCommonly() {
			return commonly;
		}
		public ShopBean getShop() {
			return shop;
		}
		public List<DeliveryBean> getDelivery() {
			return delivery;
		}
		public List<UserAddressBean> getUser_address() {
			return user_address;
		}

		public static class CommonlyBean {

			private String title;
			private String price;
			private String size;
			@SerializedName("short")
			private String shortX;

			public String getTitle() {
				return title;
			}
			public String getPrice() {
				return price;
			}
			public String getSize() {
				return size;
			}
			public String getShortX() {
				return shortX;
			}
		}

		public static class ShopBean {

			private String title;
			private String address;
			private String is_receipt;
			private String is_distribution;
			private String receipt_price;

			public String getTitle() {
				return title;
			}
			public String getAddress() {
				return address;
			}
			public String getIs_receipt() {
				return is_receipt;
			}
			public String getIs_distribution() {
				return is_distribution;
			}
			public String getReceipt_price() {
				return receipt_price;
			}
		}

		public static class DeliveryBean {

			private String delivery_id;
			private String delivery_name;
			private String delivery_price;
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
