/*
 * Photo types a shop supports. CardPhotoTypeRVAdapter shows each title and passes teshu when the
 * row is tapped, while is_open is only exposed here.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 商家支持的证件照类型
 */
public class CardPhotoShopSupportTypeEntity {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String title;
		private String is_open;
		private String teshu;

		public String getTitle() {
			return title;
		}
		public String getIs_open() {
			return is_open;
		}
		public String getTeshu() {
			return teshu;
		}
	}
}
