/*
 * Holds one image entry for an order submission: the image address and how many copies, both kept
 * as plain strings.
 */
package com.bradano.easyphotoclient.bean;

public class SubmitOrderImageEntity {

	/**
	 * 图片地址
	 */
	private String img_src;
	/**
	 * 数量
	 */
	private String img_total;

	public String getImg_src() {
		return img_src;
	}

	public void setImg_src(String img_src) {
		this.img_src = img_src;
	}

	public String getImg_total() {
		return img_total;
	}

	public void setImg_total(String img_total) {
		this.img_total = img_total;
	}

}
