/*
 * Turns a matching broadcast into a call on the callback given to the constructor.
 */
package com.bradano.easyphotoclient.tools.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 说明：接收微信支付成功的广播（WXPayEntryActivity在errCode为0时发出Action "WECHAT_PAY"）
 */
public class WechatPayReceiver extends BroadcastReceiver {

    /**
     * 微信支付成功的Action
     */
    private static final String ACTION = "WECHAT_PAY";
    // onReceive的回调
    private OnActionCallback onActionCallback;

    public WechatPayReceiver(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, and a null callback makes every broadcast
        // a no-op.
        if (TextUtils.equals(intent.getAction(), ACTION) && onActionCallback != null) {
            onActionCallback.onWechatPaySuccess();
        }
    }

    /**
     * Implemented by the code that waits for payment and called from onReceive.
     */
    public interface OnActionCallback {
        void onWechatPaySuccess();
    }

}
