/*
 * Routes replies for the shop, order, upload and payment request tags it exposes into typed
 * entities for the result callback. Every successful reply is first read as a BaseEntity and must
 * carry status "200". The tag then picks the entity type, and simple actions such as cancelling,
 * deleting or confirming pass that BaseEntity itself. Image uploads are handled apart from the
 * base class at both ends: their start and failure go straight to the callback instead of to the
 * base handlers.
 */
package com.bradano.easyphotoclient.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.AlbumEntity;
import com.bradano.easyphotoclient.bean.AlipayInfoEntity;
import com.bradano.easyphotoclient.bean.BaseEntity;
import com.bradano.easyphotoclient.bean.CardPhotoScaleEntity;
import com.bradano.easyphotoclient.bean.CardPhotoShopSupportTypeEntity;
import com.bradano.easyphotoclient.bean.CheckoutShengHuoZhaoOrderEntity;
import com.bradano.easyphotoclient.bean.CheckoutZhengJianZhaoOrderEntity;
import com.bradano.easyphotoclient.bean.OrderDetailEntity;
import com.bradano.easyphotoclient.bean.OrderListEntity;
import com.bradano.easyphotoclient.bean.PhotoShowShopDetailEntity;
import com.bradano.easyphotoclient.bean.ReceiveInfoEntity;
import com.bradano.easyphotoclient.bean.ReturnReceiptOrderEntity;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.bean.ShopListEntity;
import com.bradano.easyphotoclient.bean.SubmitOrderEntity;
import com.bradano.easyphotoclient.bean.UploadImageEntity;
import com.bradano.easyphotoclient.bean.WechatPayInfoEntity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.yanzhenjie.nohttp.rest.Response;

public class OrderModel extends BaseModel {


    public OrderModel(Context context, @NonNull ResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    /**
     * Each tag is drawn when the model is created, so tags differ between instances, and a caller
     * must send requests with this instance's fields for onSucceed to recognise the reply.
     */
    public int shopList= RequestQueueHelper.createRandomRequestTag();//获取商家列表
    public int checkoutZhengJianZhaoOrderTag= RequestQueueHelper.createRandomRequestTag();//证件照结算界面
    public int shengHuoZhaoShopDetailTag= RequestQueueHelper.createRandomRequestTag();//生活照商家详情
    public int checkOutShengHuoZhaoOrderTag= RequestQueueHelper.createRandomRequestTag();//生活照结算界面
    public int orderListTag= RequestQueueHelper.createRandomRequestTag();//订单列表
    public int orderDetailTag= RequestQueueHelper.createRandomRequestTag();//订单详情
    public int cancelOrderTag= RequestQueueHelper.createRandomRequestTag();//取消订单
    public int uploadImageTag= RequestQueueHelper.createRandomRequestTag();//上传图片
    public int submitOrderTag= RequestQueueHelper.createRandomRequestTag();//提交订单
    public int loadAlipayInfoTag= RequestQueueHelper.createRandomRequestTag();//获取支付宝支付信息
    public int loadWechatPayInfoTag= RequestQueueHelper.createRandomRequestTag();//获取微信支付信息

    public int confirmReceiveTag= RequestQueueHelper.createRandomRequestTag();//确认收货

    public int loadReceiveInfoTag= RequestQueueHelper.createRandomRequestTag();//接收信息

    public int weddingPhotoShopDetailTag= RequestQueueHelper.createRandomRequestTag();//婚纱照商家详情
    public int childPhotoShopDetailTag= RequestQueueHelper.createRandomRequestTag();//写真照商家详情
    public int cardPhotoShopDetailTag= RequestQueueHelper.createRandomRequestTag();//证件照商家详情
    public int shopAlbumTag= RequestQueueHelper.createRandomRequestTag();//商家相册
    public int cardPhotoShopSupportTypeTag= RequestQueueHelper.createRandomRequestTag();//商家支持的证件照
    public int cardPhotoShopSupportScaleTag= RequestQueueHelper.createRandomRequestTag();//商家支持的证件照尺寸

    public int returnReceiptOrderListTag= RequestQueueHelper.createRandomRequestTag();//退货单列表
    public int retakeCardPhotoTag= RequestQueueHelper.createRandomRequestTag();//返回重拍对应的接口
    public int delOrderTag= RequestQueueHelper.createRandomRequestTag();//删除订单
    public int shopAccessAble= RequestQueueHelper.createRandomRequestTag();//商家是否可访问

    /**
     * Only the upload tag skips the base start handling and notifies the callback directly; every
     * other tag gets the base behaviour.
     */
    @Override
    public void onStart(int what) {
        if (what==uploadImageTag){
            resultCallBack.requestStart(what);
        }else {
            super.onStart(what);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Base handling runs before the body is parsed.
        super.onSucceed(what, response);
        String result = response.get();
        // A JsonSyntaxException from either parse lands in the catch below; exceptions of any
        // other kind are not caught here.
        try{
            // The reply is parsed twice: once as a BaseEntity for its status and message, then
            // again as the entity its tag selects.
            BaseEntity basicData=new Gson().fromJson(result,BaseEntity.class);
            // Any status other than "200", a missing one included, reports the server message as
            // the failure and stops before the tag dispatch.
            if (!TextUtils.equals(basicData.getStatus(), "200")){//失败的情况
                resultCallBack.requestFailed(what, basicData.getMessage());
                return;
            }
            // A "200" reply whose tag matches no branch below produces no callback.
            if (what==shopList){
                ShopListEntity data=new Gson().fromJson(result, ShopListEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==checkoutZhengJianZhaoOrderTag){
                CheckoutZhengJianZhaoOrderEntity data=new Gson().fromJson(result, CheckoutZhengJianZhaoOrderEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==shengHuoZhaoShopDetailTag){
                ShengHuoZhaoShopDetailEntity data=new Gson().fromJson(result, ShengHuoZhaoShopDetailEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==checkOutShengHuoZhaoOrderTag){
                CheckoutShengHuoZhaoOrderEntity data=new Gson().fromJson(result, CheckoutShengHuoZhaoOrderEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==orderListTag){
                OrderListEntity data=new Gson().fromJson(result, OrderListEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==orderDetailTag){
                OrderDetailEntity data=new Gson().fromJson(result, OrderDetailEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==cancelOrderTag){
                // Cancelling needs nothing beyond the status, so the already parsed BaseEntity is
                // passed on.
                resultCallBack.requestSuccess(what,basicData);
            }else if (what==uploadImageTag){
                UploadImageEntity data=new Gson().fromJson(result, UploadImageEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==submitOrderTag){
                SubmitOrderEntity data=new Gson().fromJson(result, SubmitOrderEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==loadAlipayInfoTag) {
                AlipayInfoEntity data = new Gson().fromJson(result, AlipayInfoEntity.class);
                resultCallBack.requestSuccess(what, data);
            }else if (what==loadWechatPayInfoTag){
                WechatPayInfoEntity data = new Gson().fromJson(result, WechatPayInfoEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==confirmReceiveTag){
                resultCallBack.requestSuccess(what,basicData);
            }else if (what==loadReceiveInfoTag){
                ReceiveInfoEntity data=new Gson().fromJson(result, ReceiveInfoEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==weddingPhotoShopDetailTag ||what== childPhotoShopDetailTag||what== cardPhotoShopDetailTag){
                PhotoShowShopDetailEntity data=new Gson().fromJson(result, PhotoShowShopDetailEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==shopAlbumTag){
                AlbumEntity data=new Gson().fromJson(result, AlbumEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==cardPhotoShopSupportTypeTag){
                CardPhotoShopSupportTypeEntity data=new Gson().fromJson(result, CardPhotoShopSupportTypeEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==cardPhotoShopSupportScaleTag){
                CardPhotoScaleEntity data=new Gson().fromJson(result, CardPhotoScaleEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==returnReceiptOrderListTag){
                ReturnReceiptOrderEntity data=new Gson().fromJson(result, ReturnReceiptOrderEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==retakeCardPhotoTag){
                resultCallBack.requestSuccess(what,basicData);
            }else if (what==delOrderTag){
                resultCallBack.requestSuccess(what,basicData);
            }else if (what==shopAccessAble){
                resultCallBack.requestSuccess(what,basicData);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.json_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For uploads the callback receives a null message instead of the base failure handling, so
     * its requestFailed must accept null; other tags use the base handler.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what==uploadImageTag){
            // No text is taken from the response for a failed upload.
            resultCallBack.requestFailed(what, null);
        }else {
            super.onFailed(what, response);

        }
    }
}
