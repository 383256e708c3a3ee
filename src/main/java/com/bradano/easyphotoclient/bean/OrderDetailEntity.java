/*
 * Full detail of one order: status, delivery, order info, shop name and phone, the goods ordered,
 * and accessories (plastic, frames and other goods). Every value is kept as the string received,
 * so screens must parse numbers themselves.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		/**
		 * The status object holds its own order_status string, so the code is read as
		 * getOrder_status().getOrder_status().
		 */
		private OrderStatusBean order_status;
		private DeliveryInformationBean delivery_information;
		private OrderInfoBean order_info;
		private String store_name;
		private String store_tel;
		private GoodsInfoBean goods_info;
		private AccessoriesBean accessories;

		public OrderStatusBean getOrder_status() {
			return order_status;
		}
		public DeliveryInformationBean getDelivery_information() {
			return delivery_information;
		}
		public OrderInfoBean getOrder_info() {
			return order_info;
		}
		public String getStore_name() {
			return store_name;
		}
		public String getStore_tel() {
			return store_tel;
		}
		public GoodsInfoBean getGoods_info() {
			return goods_info;
		}
		public AccessoriesBean getAccessories() {
			return accessories;
		}

		public static class OrderStatusBean {

			private String order_status;
			private String end_time;

			public String getOrder_status() {
				return order_status;
			}
			public String getEnd_time() {
				return end_time;
			}
		}

		public static class DeliveryInformationBean {

			/**
			 * delivery_id is the field OrderDelRVAdapter compares with "0" in list rows. Here it
			 * is only exposed.
			 */
			private String delivery_id;
			private String delivery_type;
			private String delivery_price;
			private String receiver;
			private String phone;
			private String address;

			public String getDelivery_id() {
				return delivery_id;
			}
			public String getDelivery_type() {
				return delivery_type;
			}
			public String getDelivery_price() {
				return delivery_price;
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

		/**
		 * order_type, is_hui and hui_status are kept as strings, and nothing here converts or
		 * checks them.
		 */
		public static class OrderInfoBean {

			private String order_number;
			private String add_time;
			private String pay_time;
			private String order_type;
			private String is_hui;
			private String hui_status;

			public String getOrder_number() {
				return order_number;
			}
			public String getAdd_time() {
				return add_time;
			}
			public String getPay_time() {
				return pay_time;
			}
			public String getOrder_type() {
				return order_type;
			}
			public String getIs_hui() {
				return is_hui;
			}
			public String getHui_status() {
				return hui_status;
			}
		}

		/**
		 * Prices and counts are strings, so they must be parsed before any arithmetic. For
		 * example, total "2" and price "15.00" must become numbers before they can be multiplied.
		 */
		public static class GoodsInfoBean {

			private String img;
			private String img_info_title;
			private String img_info_price;
			private String img_info_size;
			private String total;
			/**
			 * This is_hui is filled separately from the one in OrderInfoBean, since each comes
			 * from its own JSON object.
			 */
			private String is_hui;
			private String hui_price;
			private String goods_price;

			public String getImg() {
				return img;
			}
			public String getImg_info_title() {
				return img_info_title;
			}
			public String getImg_info_price() {
				return img_info_price;
			}
			public String getImg_info_size() {
				return img_info_size;
			}
			public String getTotal() {
				return total;
			}
			public String getIs_hui() {
				return is_hui;
			}
			public String getHui_price() {
				return hui_price;
			}
			public String getGoods_price() {
				return goods_price;
			}
		}

		public static class AccessoriesBean {

			/**
			 * plastic is a single object, while frame and other_goods are lists, so an order
			 * carries at most one plastic entry but any number of frames and other goods.
			 */
			private PlasticBean plastic;
			private List<FrameBean> frame;
			private List<OtherGoodsBean> other_goods;

			public PlasticBean getPlastic() {
				return plastic;
			}
			public List<FrameBean> getFrame() {
				return frame;
			}
			public List<OtherGoodsBean> getOther_goods() {
				return other_goods;
			}

			public static class PlasticBean {

				private String plastic_img;
				private String plastic_price;
				/**
				 * Field names must equal the JSON keys, so renaming plastic_totla, like any field
				 * here, stops it from being filled.
				 */
				private String plastic_totla;

				public String getPlastic_img() {
					return plastic_img;
				}
				public String getPlastic_price() {
					return plastic_price;
				}
				public String getPlastic_totla() {
					return plastic_totla;
				}
			}

			public static class FrameBean {

				private String frame_img;
				private String frame_price;
				private String frame_total;

				public String getFrame_img() {
					return frame_img;
				}
				public String getFrame_price() {
					return frame_price;
				}
				public String getFrame_total() {
					return frame_total;
				}
			}

			public static class OtherGoodsBean {

				private String goods_img;
				private String goods_price;
				/**
				 * The count key differs for each accessory: plastic_totla, frame_total and
				 * other_goods_total.
				 */
				private String other_goods_total;

				public String getGoods_img() {
					return goods_img;
				}
				public String getGoods_price() {
					return goods_price;
				}
				public String getOther_goods_total() {
					return other_goods_total;
				}
			}
		}
	}
}
