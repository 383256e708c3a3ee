/*
 * Reads the common status and message, both as strings. Some other beans read status as an int
 * instead.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 接口返回的公共部分
 */
public class BaseEntity {

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
}
