/*
 * Gives each shop category a string code from "0" to "3", in declaration order.
 */
package com.bradano.easyphotoclient.constants;

/**
 * 选择的那种类型的店铺
 */
public enum ShopTypeEnmu {
	LIFE_PHOTO_SHOP("0"),
	CARD_PHOTO_SHOP("1"),
	WEDDING_PHOTO_SHOP("2"),
	CHILD_PHOTO_SHOP("3");
	
	public  String value;
	
	private ShopTypeEnmu(String value){
		this.value = value;
	}
}
