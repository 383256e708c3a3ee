/*
 * Checks how ChoosePaymentTypeActivity reacts to each payment answer, against StubServer. setUp
 * registers a user and opens MainActivity so that each test can check that main outlives the
 * payment flow. order() puts an uploaded image, an optional address and an order on the server,
 * stores the order's id, order_sn and amount in ParamHelper, and then opens the payment screen,
 * which shows the amount it finds there. WeChat answers reach the screen through
 * WXPayEntryActivity.onResp, while Alipay answers are fed straight to its handlerMessage. unpaid()
 * is the shared check that an answer changed nothing.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.constants.HandlerConstant;
import com.bradano.easyphotoclient.tools.wechat.WechatPayReceiver;
import com.bradano.easyphotoclient.ui.activity.mine.PaySuccessActivity;
import com.bradano.easyphotoclient.wxapi.WXPayEntryActivity;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.call;
import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.nextIntent;
import static com.bradano.easyphotoclient.TestSupport.open;
import static com.bradano.easyphotoclient.TestSupport.register;
import static com.bradano.easyphotoclient.TestSupport.settle;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePaymentTypeActivityTest {
    /**
     * Id of the account registered in setUp; order() files the address and the order under it.
     */
    private String user;
    /**
     * Kept open from setUp so that tests can assert that leaving the payment screen does not
     * finish it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs first so that the registration lands on a freshly reset server and no ParamHelper
        // values from earlier tests remain.
        fresh();
        user = register("13800138000", "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Parses an answer text from call and returns its "data" member.
     */
    private static JsonObject data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** Puts a one-inch ID-photo order (2 prints) in the server and opens the payment screen as the order screens do. */
    private ChoosePaymentTypeActivity order(String deliveryId) {
        // The image goes through the update_img route as a file map; the answer's "data" string
        // names the stored image, which order_img below refers to.
        String img = new JsonParser().parse(StubServer.call("Image/index", Collections.singletonMap("act", "update_img"),
                Collections.singletonMap("img", new byte[]{(byte) 0xff, (byte) 0xd8, 0}))).getAsJsonObject().get("data").getAsString();
        // Delivery id "0" needs no address, so address_id is sent empty; any other id first adds
        // an address for the user and uses the id the server returns.
        String address = deliveryId.equals("0") ? "" : data(call("Address/index", "act", "add", "user_id", user, "name", "张三", "phone", "13911112222",
                "province", "1", "city", "101", "district", "10101", "address", "建国路1号")).get("address_id").getAsString();
        // order_img is JSON text with one entry per image, its print count given as a string.
        JsonObject o = data(call("Order/add_order", "user_id", user, "order_type", "1", "store_id", "1", "delivery_id", deliveryId, "address_id", address,
                "commonly_id", "1", "order_img", "[{\"img_src\":\"" + img + "\",\"img_total\":\"2\"}]"));
        // The payment screen takes its order from these ParamHelper keys, so they are set before
        // open(); the tv_amount check just below confirms that the amount was read.
        ParamHelper.putString("ORDER_ID", o.get("order_id").getAsString());
        ParamHelper.putString("SUBMIT_ORDER_SN", o.get("order_sn").getAsString());
        ParamHelper.putString("ORDER_AMOUNT", o.get("total_price").getAsString());
        ChoosePaymentTypeActivity pay = open(ChoosePaymentTypeActivity.class, null);
        assertEquals("¥" + o.get("total_price").getAsString(), text(pay, R.id.tv_amount));
        return pay;
    }

    /**
     * A missing id ends in a NullPointerException rather than an assertion failure.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, but here it must be null, so nothing
     * that a later next(pay) needs is used up.
     */
    private static void unpaid(ChoosePaymentTypeActivity pay) {
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("1", StubServer.table("orders").get(0).get("order_status"));
    }

    /** J49 + J51: WeChat Pay sends the request but no WeChat answers here, so nothing is paid; a test-made errCode 0 answer leads to 支付成功 with the pickup line. */
    @Test
    public void wechatPay() throws Exception {
        ChoosePaymentTypeActivity pay = order("0");
        // Choosing WeChat and paying makes the screen register a WechatPayReceiver; the wait below
        // takes that as the sign that the request went out.
        pay.findViewById(R.id.ll_wechat).performClick();
        pay.findViewById(R.id.btn_pay_now).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof WechatPayReceiver));
        // Lets queued work run, so that unpaid sees the state after any callbacks that were still
        // pending.
        settle(300);
        unpaid(pay);

        // A fresh WXPayEntryActivity's onResp is the path an answer takes to the waiting payment
        // screen; the entry screen finishes itself after each answer.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        settle(100);
        assertTrue(entry.isFinishing());
        unpaid(pay);

        // A new entry screen is built because the first one has already finished.
        entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        entry.onResp(paid);
        settle(100);
        // errCode 0 finishes the payment screen and starts PaySuccessActivity, which next(pay)
        // then opens.
        assertTrue(pay.isFinishing());
        PaySuccessActivity result = next(pay);
        // The success screen fills its fields only after its own request answers, so nothing is
        // read before the total appears.
        waitUntil(() -> text(result, R.id.tv_total_amount).length() > 0);
        assertEquals("门店自提：", text(result, R.id.tv_shipping_way));
        // For pickup the consignee line shows the name of store_id 1.
        assertEquals("阳光照相馆", text(result, R.id.tv_consignee));
        assertEquals("¥30.00", text(result, R.id.tv_total_amount));
        // The homepage button finishes only the success screen; MainActivity stays.
        result.findViewById(R.id.btn_homepage).performClick();
        assertTrue(result.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(StubServer.plain().isEmpty());
    }

    /** J50: after switching from WeChat to Alipay, the unpaid cashier (6001, cancelled) leads to Main and the order's detail. */
    @Test
    public void alipayCancelled() throws Exception {
        ChoosePaymentTypeActivity pay = order("0");
        pay.findViewById(R.id.ll_wechat).performClick();
        pay.findViewById(R.id.ll_alipay).performClick();
        // The two payment rows act as one choice: picking Alipay unchecks the WeChat radio button.
        assertFalse(((RadioButton) pay.findViewById(R.id.rb_wechat)).isChecked());
        pay.findViewById(R.id.btn_pay_now).performClick();
        // The toast marks the end of the Alipay attempt, so the checks after it see its outcome.
        waitUntil(() -> toast() != null);
        assertEquals("支付已取消", toast());
        assertTrue(pay.isFinishing());
        // Only the class of the started intent is checked; the detail screen is never opened.
        assertEquals(OrderDetailActivity.class.getName(), nextIntent(pay).getComponent().getClassName());
        assertFalse(main.isFinishing());
        assertEquals("1", StubServer.table("orders").get(0).get("order_status"));
    }

    /** J50 + J51: another failed answer shows 支付失败 and stays; a test-made 9000 answer leads to 支付成功 with the delivery address. */
    @Test
    public void alipayAnswers() throws Exception {
        // Delivery id "1" makes order() add an address, which the success screen shows below.
        ChoosePaymentTypeActivity pay = order("1");
        // A status other than 9000 or 6001 raises only a toast; the screen and the order stay as
        // they were.
        pay.handlerMessage(alipay("4000"));
        assertEquals("支付失败", toast());
        unpaid(pay);

        // The 9000 answer starts the success screen within handlerMessage, so next(pay) needs no
        // wait.
        pay.handlerMessage(alipay("9000"));
        PaySuccessActivity result = next(pay);
        waitUntil(() -> text(result, R.id.tv_total_amount).length() > 0);
        assertEquals("寄送地址：", text(result, R.id.tv_shipping_way));
        assertEquals("张三", text(result, R.id.tv_consignee));
        // The address line joins the names the server has for province 1, city 101 and district
        // 10101 with the street text.
        assertEquals("北京市北京市朝阳区建国路1号", text(result, R.id.tv_address));
        // The prints are the same as in wechatPay, which ends at ¥30.00, so the extra 10.00 comes
        // with delivery id 1.
        assertEquals("¥40.00", text(result, R.id.tv_total_amount));
        // The check-order button starts OrderDetailActivity and finishes the success screen.
        result.findViewById(R.id.btn_check_order).performClick();
        assertEquals(OrderDetailActivity.class.getName(), nextIntent(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    /**
     * The message has a null target because it is passed straight to handlerMessage and never sent
     * through a Handler; its obj is a map that holds only resultStatus.
     */
    private static Message alipay(String resultStatus) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return Message.obtain(null, HandlerConstant.ALIPAY, result);
    }
}
