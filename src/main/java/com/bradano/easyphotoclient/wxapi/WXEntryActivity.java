package com.bradano.easyphotoclient.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 用于接受微信响应的一个activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
