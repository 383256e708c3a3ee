/*
 * Sizes a shop offers. CardPhotoScaleRVAdapter shows each entry's title, size and price, and
 * passes its commonly_id when the row is tapped.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 商家支持的证件照尺寸
 */
public class CardPhotoScaleEntity {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String commonly_id;
		private String title;
		private String size;
		private String price;

		public String getCommonly_id() {
			return commonly_id;
		}
		public String getTitle() {
			return title;
		}
		public String getSize() {
			return size;
		}
		public String getPrice() {
			return price;
		}
	}
}
