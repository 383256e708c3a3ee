/*
 * Wraps the service agreement text as the single string data.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 服务协议
 */
public class ServiceRulesBean {

	private String data;

	public String getData() {
		return data;
	}
}
