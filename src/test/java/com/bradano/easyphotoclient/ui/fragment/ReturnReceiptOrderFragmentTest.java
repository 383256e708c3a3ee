/*
 * Robolectric tests for the receipt-order tab (tab 2), reusing MyOrderListFragmentTest's helpers
 * and stub-server setup. Orders are created with is_hui "1" and moved between states by setting
 * the order status and the review status on the server. The tests then check the row texts and
 * buttons, and what each sub-tab asks for. Actions taken through rows, edit mode and the retake
 * path through camera, retouch and preview must reach the server.
 */
package com.bradano.easyphotoclient.ui.fragment;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.ui.activity.CameraActivity;
import com.bradano.easyphotoclient.ui.activity.ChoosePaymentTypeActivity;
import com.bradano.easyphotoclient.ui.activity.ImagePreviewActivity;
import com.bradano.easyphotoclient.ui.activity.ImageProcessActivity;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.loggedIn;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static com.bradano.easyphotoclient.ui.fragment.MyOrderListFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReturnReceiptOrderFragmentTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        fresh();
        // Logs in as the single user that all orders here belong to.
        user = loggedIn();
    }

    /** J47: a receipt order shows 正在审核; once the studio passes it, 立即付款 opens payment and 取消订单 cancels it on the server. */
    @Test
    public void review() throws Exception {
        String id = order(user, "1");
        // A newly created receipt order is under review, so it shows no action buttons.
        RecyclerView rv = tab(2);
        assertEquals("正在审核GG", texts(row(rv, 0), R.id.tv_order_status) + shown(row(rv, 0), R.id.tv_button_0, R.id.tv_button_1));
        // The third argument sets the review status; "2" marks the photo as passed, which offers
        // 立即付款 and 取消订单.
        StubServer.setOrder(id, null, "2");
        subTab(rv, 2);
        waitUntil(() -> texts(row(rv, 0), R.id.tv_order_status).equals("审核通过待付款"));
        assertEquals("立即付款|取消订单", texts(row(rv, 0), R.id.tv_button_0, R.id.tv_button_1));
        row(rv, 0).findViewById(R.id.tv_button_0).performClick();
        ChoosePaymentTypeActivity pay = next(activity(rv));
        // The same ID-photo order shows ¥40.00 here, against ¥30.00 for the order without a
        // receipt in MyOrderListFragmentTest.
        assertEquals("¥40.00|" + sn(id), texts(pay.getWindow().getDecorView(), R.id.tv_amount) + "|" + ParamHelper.getString("SUBMIT_ORDER_SN"));
        row(rv, 0).findViewById(R.id.tv_button_1).performClick();
        confirm();
        // The cancelled order leaves sub-tab 2, and the server stores status "0".
        waitUntil(() -> count(rv) == 0);
        assertEquals("0", stored(id).get("order_status"));
    }

    /** J47: the sub-tabs send their status pair; buttons follow the state; 确认收货 and edit-mode 删除 go to the server. */
    @Test
    public void statesConfirmDelete() {
        // Newest first, so the rows are reviewing 0, done 1, toReceive 2 and refused 3.
        String refused = order(user, "1"), toReceive = order(user, "1"), done = order(user, "1"), reviewing = order(user, "1");
        StubServer.setOrder(refused, null, "3");
        StubServer.setOrder(toReceive, "3", "2");
        StubServer.setOrder(done, "4", "2");
        RecyclerView rv = tab(2);
        waitUntil(() -> count(rv) == 4);
        assertEquals("已完成GG", texts(row(rv, 1), R.id.tv_order_status) + shown(row(rv, 1), R.id.tv_button_0, R.id.tv_button_1));
        assertEquals("待收货|确认收货VG", texts(row(rv, 2), R.id.tv_order_status, R.id.tv_button_0) + shown(row(rv, 2), R.id.tv_button_0, R.id.tv_button_1));
        // Review status "3" is the refused state, which offers 重拍 and 取消订单.
        assertEquals("审核不通过重新拍照|重拍|取消订单", texts(row(rv, 3), R.id.tv_order_status, R.id.tv_button_0, R.id.tv_button_1));
        subTab(rv, 1);
        waitUntil(() -> count(rv) == 1 && number(row(rv, 0)).equals(sn(reviewing)));
        // Sub-tab 5 lists only orders waiting for receipt; after 确认收货 the order leaves it and is
        // stored as "4".
        subTab(rv, 5);
        waitUntil(() -> count(rv) == 1 && number(row(rv, 0)).equals(sn(toReceive)));
        row(rv, 0).findViewById(R.id.tv_button_0).performClick();
        confirm();
        waitUntil(() -> count(rv) == 0);
        assertEquals("4", stored(toReceive).get("order_status"));
        // Sub-tab 6 holds the two finished orders, the one made earlier and the one just
        // confirmed; edit mode deletes both.
        subTab(rv, 6);
        waitUntil(() -> count(rv) == 2);
        click(rv, R.id.tv_extra);
        click(rv, R.id.btn_check_all);
        click(rv, R.id.btn_delete);
        confirm();
        waitUntil(() -> count(rv) == 0);
        // The refused and reviewing orders remain, in creation order.
        assertEquals(refused + reviewing, StubServer.table("orders").get(0).get("order_id") + "" + StubServer.table("orders").get(1).get("order_id"));
        assertEquals(2, StubServer.table("orders").size());
    }

    /** J48: 重拍 opens the camera with the order's size; the new photo is retouched, uploaded and sent back to review. */
    @Test
    public void retake() throws Exception {
        String id = order(user, "1");
        StubServer.setOrder(id, null, "3");
        // Kept so the end of the test can show that the resubmission replaced the images.
        Object before = stored(id).get("images");
        RecyclerView rv = tab(2);
        row(rv, 0).findViewById(R.id.tv_button_0).performClick();
        // The permission is granted after the click and before the camera screen is taken, so the
        // camera can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = next(activity(rv));
        // The retake passes the 25*35 mm size, the order id and the retake flag through
        // ParamHelper, not through the intent.
        assertEquals("25*35|" + id + "|true", ParamHelper.getString("PHOTO_WIDTH_MM") + "*" + ParamHelper.getString("PHOTO_HEIGHT_MM")
                + "|" + ParamHelper.getString("ORDER_ID") + "|" + ParamHelper.getBoolean("IS_RETAKE_PHOTO"));
        // The shutter is pressed only after the camera view has been laid out with a width.
        waitUntil(() -> camera.findViewById(R.id.camera_view).getWidth() > 0);
        camera.findViewById(R.id.tv_take_picture).performClick();
        waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        ImageProcessActivity process = next(camera);
        waitUntil(() -> ((ImageView) process.findViewById(R.id.iv_preview)).getDrawable() != null);
        process.findViewById(R.id.iv_confirm).performClick();
        waitUntil(() -> shadowOf(process).peekNextStartedActivity() != null);
        ImagePreviewActivity preview = next(process);
        preview.findViewById(R.id.ll_print).performClick();
        waitUntil(() -> "照片已重新提交，请等待审核".equals(toast()) && texts(row(rv, 0), R.id.tv_order_status).equals("正在审核"));
        // Printing from the preview resubmits and closes the whole retake chain of preview,
        // retouch and camera.
        assertTrue(preview.isFinishing() && process.isFinishing() && camera.isFinishing());
        // The resubmission puts the order back under review with hui_status "1".
        assertEquals("1", stored(id).get("hui_status"));
        assertNotEquals(before, stored(id).get("images"));
    }

    /** B9: after load-more, edit mode lists every page, not only the last; another sub-tab then starts from its page 1. */
    @Test
    public void editModeAfterPageTwo() {
        for (int i = 0; i < 12; i++) order(user, "1");
        // A thirteenth order is cancelled, so it lists under the all sub-tab but not under the
        // reviewing one.
        StubServer.setOrder(order(user, "1"), "0", null);
        RecyclerView rv = tab(2);
        // Page size ten: the first load shows 10 of the 13 orders, and load-more brings the other
        // 3.
        waitUntil(() -> count(rv) == 10);
        rv.scrollBy(0, 100000);
        waitUntil(() -> count(rv) == 13);
        click(rv, R.id.tv_extra);
        // Edit mode must keep all thirteen rows, not only the three from the last page.
        assertEquals(13, count(rv));
        subTab(rv, 1);
        // Sub-tab 1 starts again from page 1 with ten of the twelve reviewing orders.
        waitUntil(() -> count(rv) == 10 && texts(row(rv, 0), R.id.tv_order_status).equals("正在审核"));
    }
}
