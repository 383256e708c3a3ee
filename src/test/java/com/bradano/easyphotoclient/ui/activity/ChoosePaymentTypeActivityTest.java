package com.bradano.easyphotoclient.ui.activity;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.wxapi.WXPayEntryActivity;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePaymentTypeActivityTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        fresh();
        user = loggedIn();
    }

    private JsonObject order() {
        String img = new JsonParser().parse(StubServer.call("Image/index", Collections.singletonMap("act", "update_img"),
                Collections.singletonMap("img", new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2}))).getAsJsonObject().get("data").getAsString();
        JsonObject o = new JsonParser().parse(call("Order/add_order", "user_id", user, "order_type", "1", "store_id", "3", "delivery_id", "0",
                "commonly_id", "1", "order_img", "[{\"img_src\":\"" + img + "\",\"img_total\":\"2\"}]")).getAsJsonObject();
        System.out.println("ORDER " + o);
        o = o.getAsJsonObject("data");
        ParamHelper.putString("ORDER_ID", o.get("order_id").getAsString());
        ParamHelper.putString("SUBMIT_ORDER_SN", o.get("order_sn").getAsString());
        ParamHelper.putString("ORDER_AMOUNT", o.get("total_price").getAsString());
        return o;
    }

    @Test
    public void explore() throws Exception {
        order();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChoosePaymentTypeActivity pay = open(ChoosePaymentTypeActivity.class, null);
        pay.findViewById(R.id.ll_wechat).performClick();
        pay.findViewById(R.id.btn_pay_now).performClick();
        settle(3000);
        System.out.println("TOAST " + toast() + " next=" + shadowOf(pay).peekNextStartedActivity() + " app=" + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Map<String, String> r = new PayTask(pay).payV2("x", true);
        System.out.println("ALIPAY " + r);
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.btn_pay_now).performClick();
        settle(3000);
        System.out.println("TOAST " + toast() + " next=" + shadowOf(pay).peekNextStartedActivity());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp?appid=wx0000000000000000";
        ContextWrapper wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        System.out.println("SEND " + MMessageActV2.send(wechat, args));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("INTENT " + i + " " + i.getExtras());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
        settle(500);
        System.out.println("FIN " + entry.isFinishing() + " next=" + shadowOf(pay).peekNextStartedActivity());
    }
}
