/*
 * Carries one frame choice for a submit-order request by pairing a frame id with its quantity.
 * Both values are strings and the setters do no validation.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 提交订单接口请求传的相框跟数量参数
 */
@SuppressWarnings("all")
public class SubmitShengHuoZhaoOrderXiangKuangEntity {
	
	/**
	 *  相框编号
	 */
	private String frame_id;
	/**
	 * 相框数量
	 */
	private String frame_total;
	
	public String getFrame_id() {
		return frame_id;
	}
	public void setFrame_id(String frame_id) {
		this.frame_id = frame_id;
	}
	public String getFrame_total() {
		return frame_total;
	}
	public void setFrame_total(String frame_total) {
		this.frame_total = frame_total;
	}
	
	
}
