/*
 * Keeps one IWXAPI handle for the app. init makes one without an app id, and invoke replaces it
 * with one made for the server's app id, registers that id and sends a pay request built from the
 * server's parameters.
 */
package com.bradano.easyphotoclient.tools.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 说明：微信支付工具类。init在Application中调用，商户appid由服务端随支付参数下发，支付时注册
 */
public class WechatUtils {

    private static WechatUtils instance;
    private Context context;
    private IWXAPI iwxapi;

    private WechatUtils() {
    }

    public static WechatUtils getInstance() {
        if (instance == null) {
            instance = new WechatUtils();
        }
        return instance;
    }

    /**
     * 创建IWXAPI，WXPayEntryActivity可能在进程重启后直接打开，所以要在Application中调用
     *
     * @param context
     */
    public void init(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        iwxapi = WXAPIFactory.createWXAPI(this.context, null);
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * 调起微信支付，参数均来自服务端统一下单的结果；结果由WXPayEntryActivity接收
     */
    public void invoke(String appId, String partnerId, String prepayId, String packageValue,
                       String nonceStr, String timeStamp, String sign) {
        // Uses the context from init, so init must have run first; after this, getIwxapi returns
        // the handle made for appId.
        iwxapi = WXAPIFactory.createWXAPI(context, appId);
        iwxapi.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        iwxapi.sendReq(req);
    }
}
