/*
 * One page of the order list: total_page as a string and the orders on that page. The client must
 * parse total_page before comparing it with a page number.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String total_page;
		private List<ListBean> list;

		public String getTotal_page() {
			return total_page;
		}
		public List<ListBean> getList() {
			return list;
		}

		/**
		 * OrderDelRVAdapter binds each row from this type, reading its status, delivery, image,
		 * product and price fields.
		 */
		public static class ListBean {

			private String order_id;
			private String order_sn;
			private String number;
			/**
			 * OrderStatusEnum.getByValue maps this string to a status constant.
			 */
			private String order_status;
			private String delivery_id;
			private String img_src;
			private String img_info_title;
			private String img_price;
			private String img_info_size;
			private String img_total;
			private String total_price;
			private String delivery_price;
			/**
			 * Set by OrderDelRVAdapter's checkbox, so each order's selection lives in its item and
			 * survives row recycling. It starts false.
			 */
			private boolean checked;

			public String getOrder_id() {
				return order_id;
			}
			public String getOrder_sn() {
				return order_sn;
			}
			public String getNumber() {
				return number;
			}
			public String getOrder_status() {
				return order_status;
			}
			public String getDelivery_id() {
				return delivery_id;
			}
			public String getImg_src() {
				return img_src;
			}
			public String getImg_info_title() {
				return img_info_title;
			}
			public String getImg_price() {
				return img_price;
			}
			public String getImg_info_size() {
				return img_info_size;
			}
			public String getImg_total() {
				return img_total;
			}
			public String getTotal_price() {
				return total_price;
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
	}
}
