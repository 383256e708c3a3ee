/*
 * Holds the about-us response: a numeric status and one title and content pair. No field has a
 * setter, so only reflection, as a JSON parser uses, can fill them.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 关于我们
 */
public class AboutUsBean {

	private int status;
	private DataBean data;

	public int getStatus() {
		return status;
	}
	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private String title;
		private String content;

		public String getTitle() {
			return title;
		}
		public String getContent() {
			return content;
		}
	}
}
