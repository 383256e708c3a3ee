/*
 * Describes one shop row of the ID-photo shop list. It has the same location fields as the
 * life-photo list but a single goods price in place of a business scope and frame price range. The
 * outer class and DataBean hold no fields and only nest ShopBean.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 证件照商家列表
 */
public class ZhengJianZhaoShopListEntity {

	public static class DataBean {

		public static class ShopBean {

			private String store_name;
			private String store_img;
			private String is_receipt;
			private String is_distribution;
			private String distance;
			private String province;
			private String city;
			private String district;
			private String address;
			private String goods_price;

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
			public String getGoods_price() {
				return goods_price;
			}
		}
	}
}
