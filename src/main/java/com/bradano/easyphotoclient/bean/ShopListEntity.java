/*
 * Models the generic shop list response: data holds a list of shops, each with an id, name, image,
 * the is_receipt and is_distribution flags, distance, address, business scope and order count.
 * Every field is a string with only a getter.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 商家列表
 */
public class ShopListEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ShopBean> shop;

		public List<ShopBean> getShop() {
			return shop;
		}

		public static class ShopBean {

			/**
			 * Unlike the rows of ShengHuoZhaoShopListEntity and ZhengJianZhaoShopListEntity, this
			 * row carries a store_id.
			 */
			private String store_id;
			private String store_name;
			private String store_img;
			private String is_receipt;
			private String is_distribution;
			private String distance;
			private String address;
			private String business_scope;
			/**
			 * A string count, so it must be parsed before comparing or sorting.
			 */
			private String order_count;

			public String getStore_id() {
				return store_id;
			}
			public String getStore_name() {
				return store_name;
			}
			public String getStore_img() {
				return store_img;
			}
			public String getIs_receipt() {
				return is_receipt;
			}
			public String getIs_distribution() {
				return is_distribution;
			}
			public String getDistance() {
				return distance;
			}
			public String getAddress() {
				return address;
			}
			public String getBusiness_scope() {
				return business_scope;
			}
			public String getOrder_count() {
				return order_count;
			}
		}
	}
}
