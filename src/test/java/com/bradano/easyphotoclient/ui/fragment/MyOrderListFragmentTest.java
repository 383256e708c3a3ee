/*
 * Robolectric tests for the order list tab and its detail screen, run against an in-process stub
 * server. Each test first creates orders through the same Order/add_order and Image/index calls
 * the client makes, and sets their status directly with StubServer.setOrder. It then opens Main on
 * a bottom tab and drives rows, sub-tabs and dialogs. It checks what the views show, and reads the
 * server's orders table to see what changed. The static helpers are shared with
 * ReturnReceiptOrderFragmentTest, which imports them all, so changes to their signatures affect
 * both classes.
 */
package com.bradano.easyphotoclient.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.ui.activity.ChoosePaymentTypeActivity;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.OrderDetailActivity;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.call;
import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.loggedIn;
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
        // Resets shared state before logging in, so that each test starts with an empty orders
        // table and a single logged-in user whose id is kept in the field.
        fresh();
        user = loggedIn();
    }

    /** J41: rows show number, product, total, label and the status's buttons; sub-tabs ask for their status; a pull reloads. */
    @Test
    public void listByStatus() {
        // The list shows the newest order first, so these three orders appear as rows 2, 1 and 0
        // in reverse order of creation.
        String unpaid = order(user, "0"), toReceive = order(user, "0"), done = order(user, "0");
        StubServer.setOrder(toReceive, "3", null);
        StubServer.setOrder(done, "4", null);
        RecyclerView rv = tab(1);
        waitUntil(() -> count(rv) == 3);
        assertEquals("订单号：" + sn(unpaid) + "|一寸|¥15.00/份|25*35|x2|¥30.00", texts(row(rv, 2), R.id.tv_order_number, R.id.tv_product_name,
                R.id.tv_product_price, R.id.tv_product_properties, R.id.tv_product_number, R.id.tv_total_amount));
        assertEquals("已完成GGG|待自提GGV|待付款VVG", state(row(rv, 0)) + "|" + state(row(rv, 1)) + "|" + state(row(rv, 2)));
        // Sub-tab 3 lists only the order set to "3", and sub-tab 1 lists only the unpaid one; each
        // switch triggers a new request.
        subTab(rv, 3);
        waitUntil(() -> count(rv) == 1 && sn(toReceive).equals(number(row(rv, 0))));
        subTab(rv, 1);
        waitUntil(() -> count(rv) == 1 && sn(unpaid).equals(number(row(rv, 0))));
        // The order's status is changed on the server without the client knowing, so only a reload
        // can empty sub-tab 1.
        StubServer.setOrder(unpaid, "2", null);
        View srl = root(rv).findViewById(R.id.srl);
        // A pull drag with x fixed at 50: down at y 10, then moves to 60 and 400, then up at 400,
        // a far enough pull to start a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        waitUntil(() -> count(rv) == 0);
        assertTrue(StubServer.plain().isEmpty());
    }

    /** J42: a row opens the detail: status, consignee, delivery, numbers, studio, product, accessories, amounts and buttons. */
    @Test
    public void detail() throws Exception {
        call("Address/index", "act", "add", "user_id", user, "name", "王五", "phone", "13955556666", "province", "2", "city", "201",
                "district", "20101", "address", "科技园1号");
        // Worked total: product 3 × ¥1.50 = ¥4.50, plastic film ¥1.50, frame ¥50.00, other goods
        // ¥5.00 and shipping ¥10.00 add up to the ¥71.00 asserted below.
        String id = add(user, "order_type", "2", "is_hui", "0", "delivery_id", "1", "address_id", "1", "size_id", "2", "plastic_id", "1",
                "order_img", "[{\"img_src\":\"" + upload() + "\",\"img_total\":\"3\"}]", "order_frame", "[{\"frame_id\":\"1\",\"frame_total\":\"2\"}]",
                "order_other_goods", "[{\"other_goods_id\":\"2\",\"other_goods_total\":\"1\"}]");
        View v = detail(tab(1));
        assertEquals("待付款|王五|13955556666|寄送地址：|广东省深圳市南山区科技园1号|快递配送|" + sn(id) + "|生活照|阳光照相馆|0755-26000001",
                texts(v, R.id.tv_order_status, R.id.tv_consignee, R.id.tv_consignee_phone, R.id.tv_consignee_address_hint, R.id.tv_consignee_address,
                        R.id.tv_shipping_type, R.id.tv_order_number, R.id.tv_photo_type, R.id.tv_shop_name, R.id.tv_shop_phone));
        assertEquals("6寸|¥1.50/份|102*152|x3|¥0.50/份|3份|¥1.50", texts(v, R.id.tv_product_name, R.id.tv_product_price, R.id.tv_product_properties,
                R.id.tv_product_number, R.id.tv_su_feng_mo_price, R.id.tv_su_feng_mo_count, R.id.tv_su_feng_mo_amount));
        // Both the frame list and the other-goods list bind a view with the same
        // tv_xiang_kuang_amount id, so the same id reads each list's amount.
        assertEquals("¥50.00|¥5.00", texts(row(v.findViewById(R.id.rv_xiang_kuang), 0), R.id.tv_xiang_kuang_amount) + "|"
                + texts(row(v.findViewById(R.id.rv_other_stuff), 0), R.id.tv_xiang_kuang_amount));
        assertEquals("¥10.00|¥71.00|立即付款|取消订单", texts(v, R.id.tv_shipping_amount, R.id.tv_total_amount_amount, R.id.tv_button_0, R.id.tv_button_1));
        // With is_hui "0" the receipt section is gone.
        assertEquals("G", shown(v, R.id.cl_hui_zhi));
    }

    /** J43: 取消订单 in the detail: the server cancels; the detail and, by broadcast, the list show 已取消. */
    @Test
    public void cancel() throws Exception {
        String id = order(user, "0");
        RecyclerView rv = tab(1);
        View v = detail(rv);
        v.findViewById(R.id.tv_button_1).performClick();
        // The click only shows a confirmation dialog; the request is sent after its positive
        // button is pressed.
        confirm();
        // The wait covers both the detail and the list row, because the row updates through the
        // broadcast rather than through a reload of the tab.
        waitUntil(() -> texts(v, R.id.tv_order_status).equals("已取消") && texts(row(rv, 0), R.id.tv_order_status).equals("已取消"));
        // After cancelling, both action buttons in the detail are gone and the server stores
        // status "0".
        assertEquals("订单已取消|0|GG", toast() + "|" + stored(id).get("order_status") + "|" + shown(v, R.id.tv_button_0, R.id.tv_button_1));
    }

    /** J44: 确认收货 on a row: the server completes the order and the list shows 已完成. */
    @Test
    public void confirmReceipt() {
        String id = order(user, "0");
        // Status "3" is the state in which the row offers 确认收货.
        StubServer.setOrder(id, "3", null);
        RecyclerView rv = tab(1);
        row(rv, 0).findViewById(R.id.tv_confirm_receive).performClick();
        confirm();
        waitUntil(() -> texts(row(rv, 0), R.id.tv_order_status).equals("已完成"));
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
        // In edit mode, only cancelled (row 0) and finished (row 2) orders show a checkbox; the
        // unpaid order keeps an invisible one, not a gone one.
        assertEquals("VIV", shown(row(rv, 0), R.id.cb) + shown(row(rv, 1), R.id.cb) + shown(row(rv, 2), R.id.cb));
        click(rv, R.id.btn_check_all);
        click(rv, R.id.btn_delete);
        confirm();
        waitUntil(() -> count(rv) == 1);
        // 全选 checks only the rows that have a checkbox, so the server deletes two orders and keeps
        // the unpaid one.
        assertEquals(1, StubServer.table("orders").size());
        assertEquals(sn(unpaid), number(row(rv, 0)));
    }

    /** J46: 付款 on an unpaid row opens the payment screen with the order's number and amount. */
    @Test
    public void payLater() throws Exception {
        String id = order(user, "0");
        RecyclerView rv = tab(1);
        row(rv, 0).findViewById(R.id.tv_pay_now).performClick();
        ChoosePaymentTypeActivity pay = next(activity(rv));
        // The payment screen reads the order number from ParamHelper, not from the intent, so both
        // sources are checked.
        assertEquals("¥30.00|" + sn(id), texts(pay.getWindow().getDecorView(), R.id.tv_amount) + "|" + ParamHelper.getString("SUBMIT_ORDER_SN"));
    }

    /** J43/J44: an action the order's status no longer allows is refused with the server's message and changes nothing. */
    @Test
    public void refusedByStatus() throws Exception {
        String id = order(user, "0");
        RecyclerView rv = tab(1);
        // The server status changes after the list has loaded, so the row still offers 取消 and the
        // server has to refuse it.
        StubServer.setOrder(id, "2", null);
        row(rv, 0).findViewById(R.id.tv_cancel).performClick();
        confirm();
        waitUntil(() -> "只有待付款的订单可以取消".equals(toast()));
        StubServer.setOrder(id, "3", null);
        View v = detail(rv);
        // Reopening the detail after the status is set to "3" shows 确认收货 as the first button;
        // moving the status on to "4" makes that action stale.
        assertEquals("确认收货", texts(v, R.id.tv_button_0));
        StubServer.setOrder(id, "4", null);
        v.findViewById(R.id.tv_button_0).performClick();
        confirm();
        waitUntil(() -> "只有待收货的订单可以确认收货".equals(toast()));
        assertEquals("4", stored(id).get("order_status"));
    }

    /** B10: load-more appends page 2 once, in the list and in edit mode. */
    @Test
    public void pageTwoWithoutRepeats() {
        // Twelve orders make one full first page of ten plus a second page of two.
        for (int i = 0; i < 12; i++) order(user, "0");
        RecyclerView rv = tab(1);
        waitUntil(() -> count(rv) == 10);
        // A large scroll reaches the end of the list and triggers load-more.
        rv.scrollBy(0, 100000);
        waitUntil(() -> count(rv) >= 12);
        // The wait accepts twelve or more rows; asserting exactly twelve catches a second page
        // that was appended twice.
        assertEquals(12, count(rv));
        click(rv, R.id.tv_extra);
        // Switching to edit mode must keep both pages instead of reloading or repeating rows.
        assertEquals(12, count(rv));
    }

    /** An ID-photo order (一寸 ×2, pickup, receipt or not) put in as the checkout sends it. */
    static String order(String user, String isHui) {
        // delivery_id and address_id are "0", which means pickup; the list shows this order as 一寸,
        // ¥15.00/份, x2, ¥30.00.
        return add(user, "order_type", "1", "is_hui", isHui, "delivery_id", "0", "address_id", "0", "commonly_id", "1", "bgtype", "1",
                "order_img", "[{\"img_src\":\"" + upload() + "\",\"img_total\":\"2\"}]");
    }

    private static String add(String user, String... keyValues) {
        // Worked size: order() passes 14 strings, so the array holds 20 strings, the six fixed
        // ones first.
        String[] all = new String[keyValues.length + 6];
        // Every order goes to store 1 for the given user with act add_order; the caller's
        // key/value pairs follow in order.
        System.arraycopy(new String[]{"act", "add_order", "store_id", "1", "user_id", user}, 0, all, 0, 6);
        System.arraycopy(keyValues, 0, all, 6, keyValues.length);
        // The order id comes from data.order_id in the JSON reply; a reply without it fails here.
        return new JsonParser().parse(call("Order/add_order", all)).getAsJsonObject().getAsJsonObject("data").get("order_id").getAsString();
    }

    private static String upload() {
        // Uploads three fixed bytes as the img part; the server's data string is the stored image
        // path that order_img refers to.
        String answer = StubServer.call("Image/index", Collections.singletonMap("act", "update_img"),
                Collections.singletonMap("img", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}));
        return new JsonParser().parse(answer).getAsJsonObject().get("data").getAsString();
    }

    static Map<String, Object> stored(String id) {
        // Linear scan of the stub table; returns null for an unknown id, so sn() needs an id that
        // is stored.
        for (Map<String, Object> order : StubServer.table("orders")) if (id.equals(order.get("order_id"))) return order;
        return null;
    }

    static String sn(String id) {
        return String.valueOf(stored(id).get("order_sn"));
    }

    /** Opens Main and the given bottom tab; returns the tab's list once it has loaded. */
    static RecyclerView tab(int index) {
        MainActivity main = open(MainActivity.class, null);
        // ctl is Main's bottom tab bar; fragment index matches tab index, which the next line
        // relies on.
        main.ctl.performTabClick(index);
        RecyclerView rv = main.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.rv);
        // Waits for at least one row, so each caller creates orders before opening a tab.
        waitUntil(() -> count(rv) > 0);
        return rv;
    }

    /** Opens the first row's detail; returns its screen once loaded. */
    private static View detail(RecyclerView rv) throws Exception {
        row(rv, 0).performClick();
        // The row click starts OrderDetailActivity, which next() returns from the list's activity.
        View v = ((OrderDetailActivity) next(activity(rv))).getWindow().getDecorView();
        // The detail fills its views only after its request answers, and the order number shows
        // that it has loaded.
        waitUntil(() -> !texts(v, R.id.tv_order_number).isEmpty());
        return v;
    }

    static void subTab(RecyclerView rv, int index) {
        ((TabLayout) root(rv).findViewById(R.id.tl)).getTabAt(index).select();
    }

    /** Clicks a view of the tab that holds this list. */
    static void click(RecyclerView rv, int id) {
        root(rv).findViewById(id).performClick();
    }

    /**
     * Walks up the parents until a view contains the sub-tab bar tl; this is the fragment root
     * that holds the edit, check-all and delete controls. The loop has no other exit.
     */
    private static View root(View v) {
        while (v.findViewById(R.id.tl) == null) v = (View) v.getParent();
        return v;
    }

    static Activity activity(View view) {
        return (Activity) view.getContext();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    static View row(RecyclerView rv, int position) {
        // Rows off screen have no view holder; scrolling first lets the wait below find a bound
        // row.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String number(View row) {
        // Drops the 订单号： label so that the value compares directly with sn().
        return texts(row, R.id.tv_order_number).replace("订单号：", "");
    }

    private static String state(View row) {
        return texts(row, R.id.tv_order_status) + shown(row, R.id.tv_pay_now, R.id.tv_cancel, R.id.tv_confirm_receive);
    }

    /** The texts of these views, joined by "|". */
    static String texts(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        // Each id must name a TextView; the casts fail on anything else.
        for (int i = 0; i < ids.length; i++) s.append(i > 0 ? "|" : "").append(((TextView) root.findViewById(ids[i])).getText());
        return s.toString();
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
        // Both platform and support AlertDialogs occur; any other dialog type fails the cast in
        // the else branch.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }
}
