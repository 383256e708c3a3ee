/*
 * Describes a standard ID-photo size by id, display name, width and height, and offers factory
 * methods for five preset sizes. Each factory builds a new instance, so a caller can change the
 * public fields without affecting other instances.
 */
package com.bradano.easyphotoclient.bean;

public class ZhengJianZhaoSizeEntity {

	/**
	 * This id differs from every preset id (11 to 15), so it never collides with a size built by a
	 * factory.
	 */
	public static final String CUSTOM_SIZE_COMMONLY_ID = "0";

	/**
	 * 一寸
	 */
	public static ZhengJianZhaoSizeEntity create1cun() {
		ZhengJianZhaoSizeEntity entity = new ZhengJianZhaoSizeEntity();
		entity.commonlyId = "11";
		entity.sizeName = "一寸";
		entity.width = "25";
		entity.height = "35";
		return entity;
	}

	/**
	 * 二寸
	 */
	public static ZhengJianZhaoSizeEntity create2cun() {
		ZhengJianZhaoSizeEntity entity = new ZhengJianZhaoSizeEntity();
		entity.commonlyId = "12";
		entity.sizeName = "二寸";
		entity.width = "35";
		entity.height = "49";
		return entity;
	}

	/**
	 * 小一寸
	 */
	public static ZhengJianZhaoSizeEntity createXiao1cun() {
		ZhengJianZhaoSizeEntity entity = new ZhengJianZhaoSizeEntity();
		entity.commonlyId = "13";
		entity.sizeName = "小一寸";
		entity.width = "22";
		entity.height = "32";
		return entity;
	}

	/**
	 * 大一寸
	 */
	public static ZhengJianZhaoSizeEntity createDa1cun() {
		ZhengJianZhaoSizeEntity entity = new ZhengJianZhaoSizeEntity();
		entity.commonlyId = "14";
		entity.sizeName = "大一寸";
		entity.width = "33";
		entity.height = "48";
		return entity;
	}

	/**
	 * 二代身份证
	 */
	public static ZhengJianZhaoSizeEntity createIdCard() {
		ZhengJianZhaoSizeEntity entity = new ZhengJianZhaoSizeEntity();
		entity.commonlyId = "15";
		entity.sizeName = "二代身份证";
		entity.width = "26";
		entity.height = "32";
		return entity;
	}

	public String commonlyId;
	public String sizeName;
	public String width;
	public String height;
	/**
	 * All five factories leave this false, so a caller that needs it must set it after creation.
	 */
	public boolean needHuiZhi;
}
