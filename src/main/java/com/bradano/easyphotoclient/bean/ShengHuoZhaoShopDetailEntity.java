/*
 * Models a life-photo shop detail response: the shop itself, its pictures, and the sizes, plastic,
 * frames and other goods it offers. Most fields are strings from the response and have only
 * getters. The plastic, frame and other-goods rows also carry one client-side field each, a
 * checked flag or an order count, with a setter, so a screen can keep its selections on the same
 * objects it lists.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 生活照商家详情
 */
public class ShengHuoZhaoShopDetailEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private ShopBean shop;
		/**
		 * Shop pictures, each row holding one original image address.
		 */
		private List<ImgBean> img;
		private List<SizeBean> size;
		private List<PlasticBean> plastic;
		private List<FrameBean> frame;
		/**
		 * Nothing here replaces a missing list with an empty one, so callers check each of these
		 * lists for null.
		 */
		private List<OtherGoodsBean> other_goods;

		public ShopBean getShop() {
			return shop;
		}
		public List<ImgBean> getImg() {
			return img;
		}
		public List<SizeBean> getSize() {
			return size;
		}
		public List<PlasticBean> getPlastic() {
			return plastic;
		}
		public List<FrameBean> getFrame() {
			return frame;
		}
		public List<OtherGoodsBean> getOther_goods() {
			return other_goods;
		}

		/**
		 * Shop header; star, the is_ flags and both coordinates are strings, so callers parse them
		 * before using them as numbers or flags.
		 */
		public static class ShopBean {

			private String store_name;
			private String store_img;
			private String star;
			private String is_receipt;
			private String is_distribution;
			private String address;
			private String business_scope;
			private String business_scope_content;
			private String coordinate_x;
			private String coordinate_y;

			public String getStore_name() {
				return store_name;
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
			public String getBusiness_scope() {
				return business_scope;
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

		/**
		 * Prices here and in the rows below are strings paired with a separate price_unit string,
		 * so any total has to parse the price first.
		 */
		public static class SizeBean {

			private String size_id;
			private String size_name;
			private String size_price;
			private String price_unit;
			private String size_number;

			public String getSize_id() {
				return size_id;
			}
			public String getSize_name() {
				return size_name;
			}
			public String getSize_price() {
				return size_price;
			}
			public String getPrice_unit() {
				return price_unit;
			}
			public String getSize_number() {
				return size_number;
			}
		}

		public static class PlasticBean {

			private String plastic_id;
			private String plastic_name;
			private String plastic_img;
			private String plastic_price;
			private String price_unit;
			/**
			 * Not named in the response's snake_case style; it starts false, and setChecked is its
			 * only writer in these classes.
			 */
			private boolean checked;

			public String getPlastic_id() {
				return plastic_id;
			}
			public String getPlastic_name() {
				return plastic_name;
			}
			public String getPlastic_img() {
				return plastic_img;
			}
			public String getPlastic_price() {
				return plastic_price;
			}
			public String getPrice_unit() {
				return price_unit;
			}
			public boolean isChecked() {
				return checked;
			}
			public void setChecked(boolean checked) {
				this.checked = checked;
			}
		}

		public static class FrameBean {

			private String frame_id;
			private String frame_name;
			private String frame_img;
			private String frame_price;
			private String price_unit;
			/**
			 * Client-side count for this frame that starts at 0; setOrderCount stores any int, so
			 * callers must keep it in range.
			 */
			private int orderCount;

			public String getFrame_id() {
				return frame_id;
			}
			public String getFrame_name() {
				return frame_name;
			}
			public String getFrame_img() {
				return frame_img;
			}
			public String getFrame_price() {
				return frame_price;
			}
			public String getPrice_unit() {
				return price_unit;
			}
			public int getOrderCount() {
				return orderCount;
			}
			public void setOrderCount(int orderCount) {
				this.orderCount = orderCount;
			}
		}

		public static class OtherGoodsBean {

			private String other_goods_id;
			private String goods_name;
			private String goods_img;
			private String goods_price;
			private String price_unit;
			/**
			 * Same starting value and setter rule as FrameBean.orderCount, kept separately for
			 * each other-goods row.
			 */
			private int orderCount;

			public String getOther_goods_id() {
				return other_goods_id;
			}
			public String getGoods_name() {
				return goods_name;
			}
			public String getGoods_img() {
				return goods_img;
			}
			public String getGoods_price() {
				return goods_price;
			}
			public String getPrice_unit() {
				return price_unit;
			}
			public int getOrderCount() {
				return orderCount;
			}
			public void setOrderCount(int orderCount) {
				this.orderCount = orderCount;
			}
		}
	}
}
