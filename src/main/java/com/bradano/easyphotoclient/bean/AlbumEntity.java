/*
 * Album response for a shop: a list of entries, each holding only an original_img string.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 商家相册
 */
public class AlbumEntity {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String original_img;

		public String getOriginal_img() {
			return original_img;
		}
	}
}
