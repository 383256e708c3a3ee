/*
 * Receives the WeChat SDK callback intent and passes it to the shared API object. A successful
 * payment becomes an in-app broadcast, and the activity then closes without showing any content.
 */
package com.bradano.easyphotoclient.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bradano.easyphotoclient.tools.wechat.WechatUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatches the incoming intent to onReq or onResp on this activity.
        WechatUtils.getInstance().getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                Intent intent = new Intent();
                intent.setAction("WECHAT_PAY");
                // Limits delivery to receivers in this app's own package.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        }
        // Runs for every response, so failed and non-payment results also close the activity.
        finish();
    }
}
