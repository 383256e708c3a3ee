/*
 * Runs an Alipay payment for an order string on whatever thread executes it. The SDK's result map
 * is then posted to the handler as an ALIPAY message.
 */
package com.bradano.easyphotoclient.runnable;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bradano.easyphotoclient.constants.HandlerConstant;

import java.util.Map;

/**
 * 调用支付宝支付的Runnable
 *
 */

public class InvokeAlipayRunnable implements Runnable {

    /**
     * 当前线程执行的Activity
     */
    private Activity activity;
    /**
     * 执行的Handler
     */
    private Handler handler;
    /**
     * 支付信息字符串
     */
    private String orderStr;

    /**
     * 构造方法，传入Activity、Handler、支付信息字符串
     *
     * @param activity
     * @param handler
     * @param orderStr
     */
    public InvokeAlipayRunnable(Activity activity, Handler handler, String orderStr) {
        this.activity = activity;
        this.handler = handler;
        this.orderStr = orderStr;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the payment flow ends, so this must run off the main thread; true
        // asks the SDK to show its own loading view.
        Map<String, String> result = alipay.payV2(orderStr, true);
        Message message = handler.obtainMessage();
        message.what = HandlerConstant.ALIPAY;
        // obj is the Map<String, String> returned by the SDK, which the handler has to cast back.
        message.obj = result;
        message.sendToTarget();
    }

}
