/*
 * Maps return-receipt review codes "1" to "3" to enum constants with display labels.
 */
package com.bradano.easyphotoclient.constants;

import android.text.TextUtils;

public enum ReturnReceiptOrderStatusEnum {
	VERIFING("1","正在审核"),
	VERIFING_PASS("2","审核通过待付款"),
	VERIFING_NOT_PASS("3","审核不通过重新拍照"),
	STATUS_ERROR(null,"错误")
	;	
	private ReturnReceiptOrderStatusEnum(String v,String status){
		this.value = v;
		this.status =status;
	}
	
	public String value;
	public String status;
	
	/**
	 * Returns STATUS_ERROR for null or for any code that does not match, because null equals
	 * STATUS_ERROR's own value.
	 */
	public static ReturnReceiptOrderStatusEnum getByValue(String v){
		for(ReturnReceiptOrderStatusEnum e:values()){
			if(TextUtils.equals(v,e.value)){
				return e;
			}
		}
		return STATUS_ERROR;
	}
}
