/*
 * Checkout data for an ID-photo order: the chosen size, the shop, delivery options and saved
 * addresses. The delivery and address types reuse the print-order ones by subclassing.
 */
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
			/**
			 * Gson maps the JSON key "short" to shortX, because short is a Java keyword and cannot
			 * name a field.
			 */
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
			/**
			 * Shop flags and the receipt price arrive as strings, and nothing here turns them into
			 * numbers or booleans.
			 */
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

		/** 配送方式与收货地址同生活照结算 */
		public static class DeliveryBean extends CheckoutShengHuoZhaoOrderEntity.DataBean.DeliveryBean {
		}

		/**
		 * These empty subclasses give this checkout its own type names. Gson also fills fields
		 * declared in superclasses, so they are read the same way as the print-order types.
		 */
		public static class UserAddressBean extends CheckoutShengHuoZhaoOrderEntity.DataBean.UserAddressBean {
		}
	}
}
