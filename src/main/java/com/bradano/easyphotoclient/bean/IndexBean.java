/*
 * Common photo sizes for the home screen, with a numeric status. Each entry has an id, title, size
 * and a short value.
 */
package com.bradano.easyphotoclient.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 首页常用尺寸
 */
public class IndexBean {

	private int status;
	private List<DataBean> data;

	public int getStatus() {
		return status;
	}
	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {

		private String commonly_id;
		private String title;
		private String size;
		/**
		 * The JSON key "short" is a Java keyword, so SerializedName maps it onto shortX.
		 */
		@SerializedName("short")
		private String shortX;

		public String getCommonly_id() {
			return commonly_id;
		}
		public String getTitle() {
			return title;
		}
		public String getSize() {
			return size;
		}
		public String getShortX() {
			return shortX;
		}
	}
}
