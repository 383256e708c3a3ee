/*
 * Carries one accessory item for the other_goods part of a submit-order request. It holds the
 * goods id and the quantity, both as strings, and the setters store whatever they are given
 * without checks.
 */
package com.bradano.easyphotoclient.bean;

/**
 * 提交订单接口请求传的 other_goods 附属品参数
 */
@SuppressWarnings("all")
public class SubmitShengHuoZhaoOrderOtherStuffEntity {
	
	/**
	 *  其他附属商品编号
	 */
	private String other_goods_id;
	/**
	 * 商品数量
	 */
	private String other_goods_total;
	
	public String getOther_goods_id() {
		return other_goods_id;
	}
	public void setOther_goods_id(String other_goods_id) {
		this.other_goods_id = other_goods_id;
	}
	public String getOther_goods_total() {
		return other_goods_total;
	}
	public void setOther_goods_total(String other_goods_total) {
		this.other_goods_total = other_goods_total;
	}
	
	
}
