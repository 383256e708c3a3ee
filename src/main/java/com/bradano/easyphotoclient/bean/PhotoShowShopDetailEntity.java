/*
 * Shop detail for the photo shop screens: the shop's own data and its gallery images, each gallery
 * entry holding only an original_img string.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 婚纱、亲子、证件照商家详情
 */
public class PhotoShowShopDetailEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private ShopBean shop;
		private List<ImgBean> img;

		public ShopBean getShop() {
			return shop;
		}
		public List<ImgBean> getImg() {
			return img;
		}

		public static class ShopBean {

			private String title;
			private String store_img;
			/**
			 * star is a string, so a value such as "4.5" must be parsed before it can drive a
			 * rating display.
			 */
			private String star;
			private String is_receipt;
			private String is_distribution;
			private String address;
			private String business_scope_content;
			/**
			 * Coordinates arrive as strings, so they must be parsed into numbers before any map or
			 * distance use. A null or empty value will fail that parsing.
			 */
			private String coordinate_x;
			private String coordinate_y;

			public String getTitle() {
				return title;
			}
			public String getStore_img() {
				return store_img;
			}
			public String getStar() {
				return star;
			}
			public String getIs_receipt() {
				return is_receipt;
			}
			public String getIs_distribution() {
				return is_distribution;
			}
			public String getAddress() {
				return address;
			}
			public String getBusiness_scope_content() {
				return business_scope_content;
			}
			public String getCoordinate_x() {
				return coordinate_x;
			}
			public String getCoordinate_y() {
				return coordinate_y;
			}
		}

		public static class ImgBean {

			private String original_img;

			public String getOriginal_img() {
				return original_img;
			}
		}
	}
}
