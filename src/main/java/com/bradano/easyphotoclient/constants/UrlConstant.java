/*
 * Collects the server endpoints the client calls, each a static final String made by appending a
 * path to the SERVICE base. The paths cover region lookup, home and category pages, shop details
 * and albums, orders, address lists, image upload and payment. Most routes sit under index.php,
 * while the Alipay and WeChat payment loaders go through appapi.php. Every value is a compile-time
 * constant, so Java inlines it into the classes that read it. A change here therefore only reaches
 * those classes once they are recompiled.
 */
package com.bradano.easyphotoclient.constants;

/**
 * The warning suppression applies to every constant below. Banner comments group the ID-photo,
 * order and personal endpoints. The entries before the first banner serve regions, home and
 * category pages, order submission and image upload.
 */
@SuppressWarnings("all")
public class UrlConstant {

	/**
	 * This is the base for every endpoint below. It ends with a slash, so each path is appended
	 * straight after it; for example, SERVICE + "index.php/Order/order_list" forms the order-list
	 * address. Pointing the client at another server means changing only this value, since every
	 * other constant here is built from it.
	 */
	public static final String SERVICE = "https://photo-service.example/";

	/**
	 * 选择省份
	 */
	public static final String PROVINCE = SERVICE + "index.php/Site/province";
	/**
	 * 选择市区
	 */
	public static final String CITY = SERVICE + "index.php/Site/city";
	/**
	 * 选择地区
	 */
	public static final String DISTRICT = SERVICE + "index.php/Site/district";
	/**
	 * 区域位置关系
	 */
	public static final String REGION = SERVICE + "index.php/Site/action_region_list";
	/**
	 * 首页
	 */
	public static final String INDEX = SERVICE + "index.php/Site/index";
	/**
	 * 首页banner和推荐等
	 */
	public static final String INDEXBANNER = SERVICE + "index.php/Index/index";
	/**
	 * 个人界面
	 */
	public static final String USER = SERVICE + "index.php/User/index";
	/**
	 * 证件照首页
	 */
	public static final String CREDENTIALS = SERVICE + "index.php/Credentials/index";
	/**
	 * 婚纱照首页
	 */
	public static final String WEDDING_PHOTO = SERVICE + "index.php/Wedding/index";
	/**
	 * 生活照首页
	 */
	public static final String LIVE = SERVICE + "index.php/Live/index";
	/**
	 * 亲子照首页
	 */
	public static final String CHILD_PHOTO = SERVICE + "index.php/Parenting/index";
	/**
	 * 吐槽留言
	 */
	public static final String TU_CAO_PRODUCTS = SERVICE + "index.php/Message/index";
	/**
	 * 关于我们
	 */
	public static final String ABOUT_US = SERVICE + "index.php/About/index";
	/**
	 * 提交订单
	 */
	public static final String SUBMIT_ORDER = SERVICE + "index.php/Order/add_order";
	/**
	 * 上传图片
	 */
	public static final String UPLOAD_IMAGE = SERVICE + "index.php/Image/index";
	/*************************************** 证件照 *****************************************/
	/**
	 * 证件照类型列表(二寸,小一寸,身份证......)
	 */
	public static final String CARD_PHOTO_SHOP_SUPPORT_TYPE = SERVICE + "index.php/Credentials/credentials_type";
	/**
	 * 证件照类型对应的规格列表
	 */
	public static final String CARD_PHOTO_SHOP_SUPPORT_SCALE = SERVICE + "index.php/Credentials/type_goods_list";
	/***************************************************************************************/

	/**
	 * 证件照商店列表详情
	 */
	public static final String CARD_PHOTO_SHOP_DETAIL = SERVICE + "index.php/Credentials/store_detail";

	/**
	 * 生活照商店列表详情
	 */
	public static final String SHENG_HUO_ZHAO_SHOP_DETAIL = SERVICE + "index.php/Live/store_info";
	/**
	 * 婚纱照商店列表详情
	 */
	public static final String WEDDING_PHOTO_SHOP_DETAIL = SERVICE + "index.php/Wedding/store_detail";
	/**
	 * 亲子照商店列表详情
	 */
	public static final String CHILD_PHOTO_SHOP_DETAIL = SERVICE + "index.php/Parenting/store_detail";
	/**
	 * 商铺相册
	 */
	public static final String SHOP_ALBUM = SERVICE+"index.php/Site/get_img_list";
	/**
	 * 取消订单
	 */
	public static final String CANCEL_ORDER = SERVICE + "index.php/Order/order_cancel";
	
	/**
	 * 确认收货
	 */
	public static final String CONFIRM_RECEIVE = SERVICE+"index.php/Order/order_consummation";
	/**
	 * 订单详情
	 */
	public static final String ORDER_DETAIL = SERVICE + "index.php/Order/order_detail";
	/**
	 * 生活照待支付订单详情确认订单
	 */
	public static final String CHECKOUT_SHENG_HUO_ZHAO_ORDER = SERVICE + "index.php/Live/fill_order";
	/**
	 * 证件照待支付订单详情确认订单
	 */
	public static final String CHECKOUT_ZHENG_JIAN_ZHAO_ORDER = SERVICE + "index.php/Credentials/fill_order";
	/**
	 * 重新拍摄证件照
	 */
	public static final String RETAKE_CARD_PHOTO = SERVICE + "index.php/Order/remake";
	/***************************************************************************************/

	/***************************************** 订单 ******************************************/

	/**
	 * 订单列表
	 */
	public static final String ORDER_LIST = SERVICE + "index.php/Order/order_list";
	/**
	 * 删除订单
	 */
	public static final String DEL_ORDER = SERVICE + "index.php/Order/del_order";
	/**
	 * 回单订单列表
	 */
	public static final String RETURN_RECEIPT_ORDER_LIST = SERVICE + "index.php/Order/hui_order_list";
	/***************************************************************************************/

	/***************************************** 个人 ******************************************/

	/**
	 * 收货地址列表
	 */
	public static final String ADDRESS_LIST = SERVICE + "index.php/Address/index";
	/**
	 * 加载支付宝支付
	 */
	public static final String LOAD_ALIPAY_INFO = SERVICE + "appapi.php/Alipay/doalipay";
	/**
	 * 加载微信支付
	 */
	public static final String LOAD_WECHATPAY_INFO = SERVICE + "appapi.php/Wxpay/dowxpay";
	/**
	 * 加载正在接单系统收到通知
	 */
	public static final String LOAD_RECEIVE_INFO = SERVICE + "/index.php/Order/pay_ok";



}
