/*
 * Home banner entries: each has an image and a link, both strings as received.
 */
package com.bradano.easyphotoclient.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class IndexBannerBean {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String original_img;
		private String link;

		public String getOriginal_img() {
			return original_img;
		}
		public String getLink() {
			return link;
		}
	}
}
