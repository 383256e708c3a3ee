/*
 * Defines the string keys used to pass values from one page to the next, as the class comment
 * says. They cover order, shop, photo size, background, upload and checkout data. Each key's
 * string equals its constant name except in two cases: CHOSEN_CARD_PHOTO_TYPE and
 * CHECKOUT_ZHENG_JIAN_ZHAO_ORDER. Callers should therefore always use the constant rather than
 * typing the literal. The second of these shares its name with a UrlConstant field that holds an
 * endpoint, so check which class a reference points to.
 */
package com.bradano.easyphotoclient.constants;

/**
 * goto页面传参key定义,如果要传的值比较多,请用类实现序列化接口
 */
@SuppressWarnings("all")
public class ParamConstant {
	/**
	 * Keys must stay distinct, because two constants with equal strings would overwrite each other
	 * in the same parameter bundle.
	 */
	public static final String ORDER_AMOUNT = "ORDER_AMOUNT";
	public static final String TITLE = "TITLE";
	/**
	 * Both the sending page and the receiving page must use this same constant for the order id to
	 * arrive.
	 */
	public static final String ORDER_ID = "ORDER_ID";
	// 重新拍照标记
	public static final String IS_RETAKE_PHOTO = "IS_RETAKE_PHOTO";
	// 上传的生活照尺寸
	public static final String CHOSEN_IMAGE_SIZE = "CHOSEN_IMAGE_SIZE";
	// 生活照选择的其他附属品
	public static final String CHOSEN_OTHER_STUFF = "CHOSEN_OTHER_STUFF";
	// 生活照选择的相框
	public static final String CHOSEN_XIANG_KUANG = "CHOSEN_XIANG_KUANG";
	// 选中的店铺的名称
	public static final String CHOSEN_SHOP_NAME = "CHOSEN_SHOP_NAME";
	// 选中的店铺的id
	public static final String CHOSEN_SHOP_ID = "CHOSEN_SHOP_ID";
	// 选中的店铺的地址
	public static final String CHOSEN_SHOP_ADDRESS = "CHOSEN_SHOP_ADDRESS";
	// 选中的店铺的距离
	public static final String CHOSEN_SHOP_DISTANCE = "CHOSEN_SHOP_DISTANCE";
	// 选中的那种类型的店铺类型
	public static final String CHOSEN_SHOP_TYPE = "CHOSEN_SHOP_TYPE";
	// 已选中的发货方式
	public static final String CHOSEN_SHOP_SHIPPING_WAY = "CHOSEN_SHOP_SHIPPING_WAY";
	// 已选中的回单方式
	public static final String CHOSEN_SHOP_RETURN_RECEIPT = "CHOSEN_SHOP_RETURN_RECEIPT";
	// 证件照选中的照片寸数
	public static final String CHOSEN_PHOTO_CUN = "CHOSEN_PHOTO_CUN";
	// 是否需要塑封膜
	public static final String IS_NEED_SU_FENG_MO = "IS_NEED_SU_FENG_MO";
	// 已选中的塑封膜标志
	public static final String CHOSEN_SU_FENG_MO = "CHOSEN_SU_FENG_MO";
	// 证件照选中的照片背景
	public static final String CHOOSEN_BACKGROUND = "CHOOSEN_BACKGROUND";
	// 已上传证件照片地址
	public static final String UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH = "UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH";
	// 证件照图片地址
	public static final String ZHENG_JIAN_ZHAO_IMAGE_PATH = "ZHENG_JIAN_ZHAO_IMAGE_PATH";
	// 证件照尺寸实体
	public static final String ZHENG_JIAN_ZHAO_SIZE_ENTITY = "ZHENG_JIAN_ZHAO_SIZE_ENTITY";
	// 提交的订单号
	public static final String SUBMIT_ORDER_SN = "SUBMIT_ORDER_SN";
	// 已选证件照规格编号ID
	public static final String COMMONLY_ID = "COMMONLY_ID";
	// 已选证件照宽mm
	public static final String PHOTO_WIDTH_MM = "PHOTO_WIDTH_MM";
	// 已选证件照高mm
	public static final String PHOTO_HEIGHT_MM = "PHOTO_HEIGHT_MM";
	// 已选证件照类型比如 小一寸,二寸
	public static final String CHOSEN_CARD_PHOTO_TYPE = "CHOOSEN_CARD_PHOTO_TYPE";
	// 已经上传的图片的名称集合
	public static final String UPLOADED_IMAGE_LIST = "UPLOADED_IMAGE_LIST";
	// 证件照待付款订单页面跳转到证件照确认订单传递的flag
	public static final String CHECKOUT_ZHENG_JIAN_ZHAO_ORDER = "checkoutZhengJianZhaoOrderTag";
}
