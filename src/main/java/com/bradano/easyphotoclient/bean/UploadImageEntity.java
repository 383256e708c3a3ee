/*
 * Holds the uploaded image's address, returned as the single string data.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 上传图片，data 为图片地址
 */
public class UploadImageEntity {

	private String data;

	public String getData() {
		return data;
	}
}
