package com.bradano.easyphotoclient.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.ChoosePaymentTypeActivity;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.OrderDetailActivity;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.call;
import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.open;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListFragmentTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        fresh();
        user = login();
    }

    /** J41: the sub-tabs ask for their status; rows show number, label, product, total and the status's buttons. */
    @Test
    public void listByStatus() {
        String unpaid = order(user, "0"), toReceive = order(user, "0"), done = order(user, "0");
        StubServer.setOrder(toReceive, "3", null);
        StubServer.setOrder(done, "4", null);
        RecyclerView rv = tab(1);
        waitUntil(() -> count(rv) == 3);
        View row = row(rv, 2);
        assertEquals("订单号：" + sn(unpaid) + "|待付款|一寸|¥15.00/份|25*35|x2|¥30.00", text(row, R.id.tv_order_number) + "|"
                + text(row, R.id.tv_order_status) + "|" + text(row, R.id.tv_product_name) + "|" + text(row, R.id.tv_product_price) + "|"
                + text(row, R.id.tv_product_properties) + "|" + text(row, R.id.tv_product_number) + "|" + text(row, R.id.tv_total_amount));
        assertEquals("VVG", shown(row, R.id.tv_pay_now, R.id.tv_cancel, R.id.tv_confirm_receive));
        assertEquals("待自提|GGV", text(row(rv, 1), R.id.tv_order_status) + "|" + shown(row(rv, 1), R.id.tv_pay_now, R.id.tv_cancel, R.id.tv_confirm_receive));
        assertEquals("已完成|GGG", text(row(rv, 0), R.id.tv_order_status) + "|" + shown(row(rv, 0), R.id.tv_pay_now, R.id.tv_cancel, R.id.tv_confirm_receive));
        subTab(rv, 3);
        waitUntil(() -> count(rv) == 1 && sn(toReceive).equals(number(row(rv, 0))));
        subTab(rv, 1);
        waitUntil(() -> count(rv) == 1 && sn(unpaid).equals(number(row(rv, 0))));
    }

    /** J42: a row opens the detail: status, consignee, delivery, numbers, studio, product and accessories, with the buttons of its status. */
    @Test
    public void detail() throws Exception {
        String id = lifeOrder();
        RecyclerView rv = tab(1);
        row(rv, 0).performClick();
        OrderDetailActivity detail = next(activity(rv));
        View v = detail.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.tv_order_status).equals("待付款"));
        assertEquals("王五|13955556666|广东省深圳市南山区科技园1号|快递配送|寄送地址：", text(v, R.id.tv_consignee) + "|" + text(v, R.id.tv_consignee_phone)
                + "|" + text(v, R.id.tv_consignee_address) + "|" + text(v, R.id.tv_shipping_type) + "|" + text(v, R.id.tv_consignee_address_hint));
        assertEquals(sn(id) + "|生活照|阳光照相馆|0755-26000001", text(v, R.id.tv_order_number) + "|" + text(v, R.id.tv_photo_type) + "|"
                + text(v, R.id.tv_shop_name) + "|" + text(v, R.id.tv_shop_phone));
        assertEquals("6寸|¥1.50/份|102*152|x3", text(v, R.id.tv_product_name) + "|" + text(v, R.id.tv_product_price) + "|"
                + text(v, R.id.tv_product_properties) + "|" + text(v, R.id.tv_product_number));
        assertEquals("¥0.50/份|3份|¥1.50", text(v, R.id.tv_su_feng_mo_price) + "|" + text(v, R.id.tv_su_feng_mo_count) + "|" + text(v, R.id.tv_su_feng_mo_amount));
        assertEquals("¥50.00|¥5.00", text(row(detail.findViewById(R.id.rv_xiang_kuang), 0), R.id.tv_xiang_kuang_amount) + "|"
                + text(row(detail.findViewById(R.id.rv_other_stuff), 0), R.id.tv_xiang_kuang_amount));
        assertEquals("¥10.00|¥71.00|立即付款|取消订单", text(v, R.id.tv_shipping_amount) + "|" + text(v, R.id.tv_total_amount_amount) + "|"
                + text(v, R.id.tv_button_0) + "|" + text(v, R.id.tv_button_1));
        assertEquals(View.GONE, v.findViewById(R.id.cl_hui_zhi).getVisibility());
    }

    /** J43: 取消订单 in the detail: the server cancels, the detail and the list (by broadcast) show 已取消. */
    @Test
    public void cancel() throws Exception {
        String id = order(user, "0");
        RecyclerView rv = tab(1);
        row(rv, 0).performClick();
        OrderDetailActivity detail = next(activity(rv));
        View v = detail.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.tv_button_1).equals("取消订单"));
        v.findViewById(R.id.tv_button_1).performClick();
        confirm();
        waitUntil(() -> text(v, R.id.tv_order_status).equals("已取消") && text(row(rv, 0), R.id.tv_order_status).equals("已取消"));
        assertEquals("订单已取消", toast());
        assertEquals("0", stored(id).get("order_status"));
        assertEquals(View.GONE, v.findViewById(R.id.tv_button_0).getVisibility());
    }

    /** J44: 确认收货 on a row: the server completes the order and the list shows 已完成. */
    @Test
    public void confirmReceipt() {
        String id = order(user, "0");
        StubServer.setOrder(id, "3", null);
        RecyclerView rv = tab(1);
        assertEquals("待自提", text(row(rv, 0), R.id.tv_order_status));
        row(rv, 0).findViewById(R.id.tv_confirm_receive).performClick();
        confirm();
        waitUntil(() -> text(row(rv, 0), R.id.tv_order_status).equals("已完成"));
        assertEquals("4", stored(id).get("order_status"));
    }

    /** J45: 编辑, 全选 and 删除 remove the cancelled and finished orders; others have no checkbox and stay. */
    @Test
    public void deleteFinished() {
        String cancelled = order(user, "0"), unpaid = order(user, "0"), done = order(user, "0");
        StubServer.setOrder(cancelled, "0", null);
        StubServer.setOrder(done, "4", null);
        RecyclerView rv = tab(1);
        waitUntil(() -> count(rv) == 3);
        click(rv, R.id.tv_extra);
        assertEquals("VIV", shown(row(rv, 0), R.id.cb) + shown(row(rv, 1), R.id.cb) + shown(row(rv, 2), R.id.cb));
        click(rv, R.id.btn_check_all);
        click(rv, R.id.btn_delete);
        confirm();
        waitUntil(() -> count(rv) == 1);
        assertEquals(Collections.singletonList(unpaid), ids());
        assertEquals(sn(unpaid), number(row(rv, 0)));
    }

    /** J46: 付款 on an unpaid row opens the payment screen with the order's number and amount. */
    @Test
    public void payLater() throws Exception {
        String id = order(user, "0");
        RecyclerView rv = tab(1);
        row(rv, 0).findViewById(R.id.tv_pay_now).performClick();
        ChoosePaymentTypeActivity pay = next(activity(rv));
        assertEquals("¥30.00", text(pay.getWindow().getDecorView(), R.id.tv_amount));
        assertEquals(sn(id), ParamHelper.getString("SUBMIT_ORDER_SN"));
    }

    /** J43/J44: an action the order's status no longer allows is refused with the server's message and changes nothing. */
    @Test
    public void refusedByStatus() throws Exception {
        String id = order(user, "0");
        RecyclerView rv = tab(1);
        StubServer.setOrder(id, "2", null);
        row(rv, 0).findViewById(R.id.tv_cancel).performClick();
        confirm();
        waitUntil(() -> "只有待付款的订单可以取消".equals(toast()));
        StubServer.setOrder(id, "3", null);
        row(rv, 0).performClick();
        OrderDetailActivity detail = next(activity(rv));
        View v = detail.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.tv_button_0).equals("确认收货"));
        StubServer.setOrder(id, "4", null);
        v.findViewById(R.id.tv_button_0).performClick();
        confirm();
        waitUntil(() -> "只有待收货的订单可以确认收货".equals(toast()));
        assertEquals("4", stored(id).get("order_status"));
    }

    /** B10: load-more appends page 2 once, in the list and in edit mode. */
    @Test
    public void pageTwoWithoutRepeats() {
        for (int i = 0; i < 12; i++) order(user, "0");
        RecyclerView rv = tab(1);
        waitUntil(() -> count(rv) == 10);
        rv.scrollBy(0, 100000);
        waitUntil(() -> count(rv) >= 12);
        rv.scrollBy(0, 100000);
        assertEquals(12, numbers(rv).size());
        assertEquals(12, count(rv));
        click(rv, R.id.tv_extra);
        assertEquals(12, count(rv));
    }

    /** Registers an account and logs it in on the device, as TestSupport.loggedIn would (its register sends no confirm_password). */
    static String login() {
        String codeId = new JsonParser().parse(call("User/index", "act", "send_message", "mobile_phone", "13800138000", "send_type", "1"))
                .getAsJsonObject().getAsJsonObject("data").get("code_id").getAsString();
        String user = new JsonParser().parse(call("User/index", "act", "register", "mobile_phone", "13800138000", "password", "abc123",
                "confirm_password", "abc123", "mobile_code", StubServer.lastCode("13800138000"), "code_id", codeId))
                .getAsJsonObject().getAsJsonObject("data").get("user_id").getAsString();
        ShareUtil prefs = new ShareUtil(RuntimeEnvironment.getApplication());
        prefs.SetStatus("Login", true);
        prefs.SetContent("userid", user);
        return user;
    }

    /** Puts an ID-photo order (one-inch, 2 prints, pickup, with or without receipt) into the server as the checkout sends it. */
    static String order(String user, String isHui) {
        return add(user, "order_type", "1", "is_hui", isHui, "delivery_id", "0", "address_id", "0", "commonly_id", "1", "bgtype", "1",
                "order_img", "[{\"img_src\":\"" + upload() + "\",\"img_total\":\"2\"}]");
    }

    private String lifeOrder() {
        call("Address/index", "act", "add", "user_id", user, "name", "王五", "phone", "13955556666", "province", "2", "city", "201",
                "district", "20101", "address", "科技园1号");
        String address = String.valueOf(StubServer.table("addresses").get(0).get("address_id"));
        return add(user, "order_type", "2", "is_hui", "0", "delivery_id", "1", "address_id", address, "size_id", "2", "plastic_id", "1",
                "order_img", "[{\"img_src\":\"" + upload() + "\",\"img_total\":\"3\"}]",
                "order_frame", "[{\"frame_id\":\"1\",\"frame_total\":\"2\"}]", "order_other_goods", "[{\"other_goods_id\":\"2\",\"other_goods_total\":\"1\"}]");
    }

    static String add(String user, String... keyValues) {
        String[] all = new String[keyValues.length + 6];
        System.arraycopy(new String[]{"act", "add_order", "store_id", "1", "user_id", user}, 0, all, 0, 6);
        System.arraycopy(keyValues, 0, all, 6, keyValues.length);
        return new JsonParser().parse(call("Order/add_order", all)).getAsJsonObject().getAsJsonObject("data").get("order_id").getAsString();
    }

    private static String upload() {
        String answer = StubServer.call("Image/index", Collections.singletonMap("act", "update_img"),
                Collections.singletonMap("img", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}));
        return new JsonParser().parse(answer).getAsJsonObject().get("data").getAsString();
    }

    static Map<String, Object> stored(String id) {
        for (Map<String, Object> order : StubServer.table("orders")) if (id.equals(order.get("order_id"))) return order;
        return null;
    }

    static String sn(String id) {
        return String.valueOf(stored(id).get("order_sn"));
    }

    private static java.util.List<Object> ids() {
        java.util.List<Object> ids = new java.util.ArrayList<>();
        for (Map<String, Object> order : StubServer.table("orders")) ids.add(order.get("order_id"));
        return ids;
    }

    /** Opens Main and the given bottom tab; returns the tab's list once it has loaded. */
    static RecyclerView tab(int index) {
        MainActivity main = open(MainActivity.class, null);
        main.ctl.performTabClick(index);
        Fragment shown = main.getSupportFragmentManager().getFragments().get(index);
        RecyclerView rv = shown.getView().findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    static void subTab(RecyclerView rv, int index) {
        android.support.design.widget.TabLayout tl = ((View) rv.getParent().getParent().getParent().getParent()).findViewById(R.id.tl);
        tl.getTabAt(index).select();
    }

    static void click(RecyclerView rv, int id) {
        activity(rv).findViewById(id).performClick();
    }

    static Activity activity(View view) {
        return (Activity) view.getContext();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    static View row(RecyclerView rv, int position) {
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String number(View row) {
        return text(row, R.id.tv_order_number).replace("订单号：", "");
    }

    private static Set<String> numbers(RecyclerView rv) {
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < count(rv); i++) {
            rv.scrollToPosition(i);
            seen.add(number(row(rv, i)));
        }
        return seen;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** V, I or G for each view's visibility. */
    static String shown(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append("VIG".charAt(root.findViewById(id).getVisibility() / 4));
        return s.toString();
    }

    /** Confirms the dialog that the last click showed. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }
}
