/*
 * Robolectric tests of the delivery-address list and its add and edit form, checked against
 * StubServer's addresses table. setUp registers a user on the server and stores its login status
 * and id in ShareUtil. add inserts addresses straight on the server, and open starts the list with
 * a "type" extra: "0" to manage addresses, "1" to choose one. The helpers row, pick and click wait
 * for views, rows or dialogs before touching them, because the screens fill from server answers.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.dialog.WheelPickerDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.call;
import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressActivityTest {
    /**
     * The id of the account registered in setUp. add files each address under it.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        fresh();
        // The account is registered through the raw calls, so the server's answers give the
        // code_id and the user_id.
        String codeId = data(call("User/index", "act", "send_message", "mobile_phone", "13800138000", "send_type", "1")).get("code_id").getAsString();
        user = data(call("User/index", "act", "register", "mobile_phone", "13800138000", "password", "abc123", "confirm_password", "abc123",
                "mobile_code", StubServer.lastCode("13800138000"), "code_id", codeId)).get("user_id").getAsString();
        // Both the Login status and the userid are written, so the address screens run as this
        // user.
        new ShareUtil(RuntimeEnvironment.getApplication()).SetStatus("Login", true);
        new ShareUtil(RuntimeEnvironment.getApplication()).SetContent("userid", user);
    }

    /** TestSupport.register sends no confirm_password, which the server requires. */
    private static JsonObject data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** J23: 我的地址 lists the addresses; 设为默认 and 删除 are done by the server and the list reloads; a refused delete shows the server's message; REFRSH_ADDRESS reloads; none left shows tv_no_address. */
    @Test
    public void listSetDefaultDelete() throws Exception {
        // The first address added is the default one, so it heads the list.
        add("张三", "13911112222", "20101", "科技园1号");
        add("李四", "13933334444", "30102", "漕溪路2号");
        // Main is built directly, and the address entry is reached from tab 3 by its visible text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.ctl.performTabClick(3);
        click(main.getWindow().getDecorView(), "我的地址");
        ReceiveAddressActivity list = next(main);
        assertEquals("张三", text(row(list, 0), R.id.tv_name));
        assertEquals("默认地址", text(row(list, 0), R.id.cb_set_default));
        assertEquals("设为默认", text(row(list, 1), R.id.cb_set_default));
        assertEquals("漕溪路2号", text(row(list, 1), R.id.tv_detail_address));

        // Setting row 1 as default moves it to the top once the server answers, so the test waits
        // for the new first name.
        row(list, 1).findViewById(R.id.cb_set_default).performClick();
        waitUntil(() -> "李四".equals(text(row(list, 0), R.id.tv_name)));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb_set_default)).isChecked());
        assertEquals("设置成功", toast());
        // The second stored address is now marked default with is_mo "1".
        assertEquals("1", addresses().get(1).get("is_mo"));

        // After the reorder, row 1 holds the first address. The wait needs both the server table
        // and the adapter to be down to one.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> addresses().size() == 1 && list.<RecyclerView>findViewById(R.id.rv).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        // The last address is deleted on the server behind the list's back, so the list's own
        // delete is refused with the server's message.
        call("Address/index", "act", "del_address", "address_id", String.valueOf(addresses().get(0).get("address_id")));
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> "地址不存在".equals(toast()));
        // The broadcast makes the list reload, and with nothing left the empty view shows.
        BroadcastUtil.sendAddress(list);
        waitUntil(() -> list.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);
        assertTrue(addresses().isEmpty());
        assertEquals(0, list.<RecyclerView>findViewById(R.id.rv).getAdapter().getItemCount());
    }

    /** J24: 新增地址 picks province, city and district from the server's regions; the server stores it and the list reloads. */
    @Test
    public void addAddress() throws Exception {
        ReceiveAddressActivity list = open("0");
        waitUntil(() -> list.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_pay_now).performClick();
        EditReceiveAddressActivity edit = next(list);
        fill(edit, "王五", "13955556666", "天河路3号");
        // The picks go province, then city, then district, because pick waits for each picker's
        // list to come from the server.
        pick(edit, R.id.ll_province, "广东省");
        pick(edit, R.id.ll_city, "广州市");
        pick(edit, R.id.ll_district, "越秀区");
        assertEquals("越秀区", text(edit.getWindow().getDecorView(), R.id.tv_district));
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("地址添加成功", toast());
        Map<String, Object> stored = addresses().get(0);
        // The stored row holds region codes 2/202/20202, and the new address becomes default.
        assertEquals("王五|13955556666|2|202|20202|天河路3号|1", stored.get("name") + "|" + stored.get("phone") + "|" + stored.get("province")
                + "|" + stored.get("city") + "|" + stored.get("district") + "|" + stored.get("address") + "|" + stored.get("is_mo"));
        waitUntil(() -> "王五".equals(text(row(list, 0), R.id.tv_name)));
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_address).getVisibility());
    }

    /** J25: 编辑 prefills the form from the row; the server updates that address. */
    @Test
    public void editAddress() throws Exception {
        add("张三", "13911112222", "20101", "科技园1号");
        ReceiveAddressActivity list = open("0");
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        EditReceiveAddressActivity edit = next(list);
        View form = edit.getWindow().getDecorView();
        // The edit form shows the row's region codes as province, city and district names.
        assertEquals("修改地址|张三|13911112222|科技园1号|广东省|深圳市|南山区", text(form, R.id.tv_title) + "|" + text(form, R.id.et_real_name) + "|"
                + text(form, R.id.et_phone) + "|" + text(form, R.id.et_detail_address) + "|" + text(form, R.id.tv_province) + "|"
                + text(form, R.id.tv_city) + "|" + text(form, R.id.tv_district));
        edit.<EditText>findViewById(R.id.et_real_name).setText("张三丰");
        pick(edit, R.id.ll_district, "福田区");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("地址修改成功", toast());
        // Only the district changed, so the city code stays 201 while the district becomes 20102.
        assertEquals("张三丰|20102|201", addresses().get(0).get("name") + "|" + addresses().get(0).get("district") + "|" + addresses().get(0).get("city"));
        waitUntil(() -> "张三丰".equals(text(row(list, 0), R.id.tv_name)));
    }

    /** J26: with type "1" a row tap returns name, mobile, address and id to the checkout that asked. */
    @Test
    public void chooseConsignee() throws Exception {
        add("张三", "13911112222", "20101", "科技园1号");
        add("李四", "13933334444", "30102", "漕溪路2号");
        ReceiveAddressActivity list = open("1");
        // Type "1" turns a row tap into a choice, so the list finishes with RESULT_OK and no edit
        // screen.
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("李四|13933334444|漕溪路2号|" + addresses().get(1).get("address_id"), result.getStringExtra("name") + "|"
                + result.getStringExtra("mobile") + "|" + result.getStringExtra("address") + "|" + result.getStringExtra("address_id"));
    }

    /** J24/J25: the form refuses an empty name, a bad phone and a missing region, also after an edit was opened. */
    @Test
    public void formChecks() throws Exception {
        add("张三", "13911112222", "20101", "科技园1号");
        ReceiveAddressActivity list = open("0");
        // An edit form is opened and closed first, so the new-address form can be shown as not
        // prefilled by it.
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        next(list).finish();
        list.findViewById(R.id.btn_pay_now).performClick();
        EditReceiveAddressActivity edit = next(list);
        assertEquals("新增地址", text(edit.getWindow().getDecorView(), R.id.tv_title));
        View submit = edit.findViewById(R.id.btn_submit);
        // The checks run in order: name, phone, province, city, district. Each refusal is asserted
        // without a wait.
        fill(edit, "", "13955556666", "天河路3号");
        submit.performClick();
        assertEquals("请输入收货人姓名", toast());
        fill(edit, "王五", "12955556666", "天河路3号");
        submit.performClick();
        assertEquals("请正确填写手机号码", toast());
        fill(edit, "王五", "13955556666", "天河路3号");
        submit.performClick();
        assertEquals("请选择省份", toast());
        pick(edit, R.id.ll_province, "上海市");
        submit.performClick();
        assertEquals("请选择城市", toast());
        pick(edit, R.id.ll_city, "上海市");
        submit.performClick();
        assertEquals("请选择区域", toast());
        assertFalse(edit.isFinishing());
        // None of the refused submits reached the server, so the table still holds one address.
        assertEquals(1, addresses().size());
    }

    private void add(String name, String phone, String district, String detail) {
        // The region codes derive from district. For example, "20101" gives province "2", city
        // "201" and district "20101".
        call("Address/index", "act", "add", "user_id", user, "name", name, "phone", phone, "province", district.substring(0, 1),
                "city", district.substring(0, 3), "district", district, "address", detail);
    }

    private static List<Map<String, Object>> addresses() {
        return StubServer.table("addresses");
    }

    private static ReceiveAddressActivity open(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // The type extra goes in a Bundle attached to an explicit intent, and the activity is
        // built from that intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(ReceiveAddressActivity.class, intent).setup().get();
    }

    private static void fill(Activity form, String name, String phone, String detail) {
        form.<EditText>findViewById(R.id.et_real_name).setText(name);
        form.<EditText>findViewById(R.id.et_phone).setText(phone);
        form.<EditText>findViewById(R.id.et_detail_address).setText(detail);
    }

    /** Opens a region picker once its list has come from the server, taps the entry and confirms. */
    private static void pick(Activity form, int picker, String entry) {
        // A one-slot array holds the dialog because the lambda cannot assign a local variable.
        Dialog[] dialog = new Dialog[1];
        waitUntil(() -> {
            // The picker is clicked again on each poll until a WheelPickerDialog is showing, since
            // its entries arrive from the server.
            form.findViewById(picker).performClick();
            dialog[0] = ShadowDialog.getLatestDialog();
            return dialog[0] instanceof WheelPickerDialog && dialog[0].isShowing();
        });
        click(dialog[0].getWindow().getDecorView(), entry);
        // The entry is tapped first, then btn_confirm applies it to the form.
        dialog[0].findViewById(R.id.btn_confirm).performClick();
    }

    private static View row(ReceiveAddressActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv);
        // A view holder exists only once that row is laid out, so the test waits for it.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, String text) {
        // The matched view is often a plain TextView, so the loop climbs to the nearest ancestor
        // with a click listener and clicks that.
        waitUntil(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose text matches exactly, or null.
        // Views that are not ViewGroups skip the loop.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
