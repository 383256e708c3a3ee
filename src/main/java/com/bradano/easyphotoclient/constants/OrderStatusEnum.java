/*
 * Maps order status codes "0" to "4" to enum constants, each with a display label, and uses
 * STATUS_ERROR as the fallback.
 */
package com.bradano.easyphotoclient.constants;

import android.text.TextUtils;

public enum OrderStatusEnum {
	CANCEL("0","已取消"),
	NEED_TO_PAY("1","待付款"),
	NEED_TO_SEND("2","待发货"),
	NEED_TO_RECEIVE("3","待收货"),
	DONE("4","已完成"),
				STATUS_ERROR(null,"错误")
	;

	private OrderStatusEnum(String v,String status){
		this.value = v;
		this.status =status;
	}

	public String value;
	public String status;

	/**
	 * TextUtils.equals treats two nulls as equal, so null input matches STATUS_ERROR's null value.
	 * An unknown code such as "9" also returns STATUS_ERROR.
	 */
	public static OrderStatusEnum getByValue(String v){
		for(OrderStatusEnum e:values()){
			if(TextUtils.equals(v,e.value)){
				return e;
			}
		}
		return STATUS_ERROR;
	}
}
