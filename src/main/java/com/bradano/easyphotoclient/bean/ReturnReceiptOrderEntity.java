/*
 * Models the receipt order list response as a page count plus rows that reuse the order list row
 * and add only a receipt review status.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 回执订单列表
 */
public class ReturnReceiptOrderEntity {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		/**
		 * The page count arrives as a string and must be parsed before any arithmetic.
		 */
		private String total_page;
		private List<ListBean> list;

		public String getTotal_page() {
			return total_page;
		}
		public List<ListBean> getList() {
			return list;
		}

		/**
		 * 与订单列表的一行相同，另有回执审核状态
		 */
		public static class ListBean extends OrderListEntity.DataBean.ListBean {

			private String hui_status;

			public String getHui_status() {
				return hui_status;
			}
		}
	}
}
