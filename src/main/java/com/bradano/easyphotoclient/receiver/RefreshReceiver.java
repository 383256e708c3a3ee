/*
 * Broadcast receiver that forwards one chosen action to a callback. The action string and the
 * listener are fixed at construction, and onReceive ignores every intent whose action differs.
 */
package com.bradano.easyphotoclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 说明：添加一个获取的时候添加一个Action(),对于的广播应该设置到onActionCallback回调中
 */
public class RefreshReceiver extends BroadcastReceiver {

    /**
     * 刷新的Action
     */
    private String action;
    // onReceive的回调
    private OnActionCallback onActionCallback;

    /**
     * 构造函数，传入Action和onReceive的回调
     *
     * @param action
     * @param onActionCallback
     */
    public RefreshReceiver(String action, OnActionCallback onActionCallback) {
        this.action = action;
        this.onActionCallback = onActionCallback;
    }

    /**
     * 获得Action值
     *
     * @return
     */
    public String getAction() {
        return action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals treats two nulls as equal, so a receiver built with a null action would
        // fire for an intent that has no action. A null callback makes matching broadcasts no-ops.
        if(TextUtils.equals(intent.getAction(), action) && onActionCallback != null ) {
            onActionCallback.onRefreshReceive();
        }
    }

    public interface OnActionCallback {
        void onRefreshReceive();
    }

}
