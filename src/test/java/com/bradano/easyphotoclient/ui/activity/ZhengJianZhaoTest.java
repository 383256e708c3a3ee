package com.bradano.easyphotoclient.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.google.android.cameraview.CameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhengJianZhaoTest {
    private String user;

    @Before
    public void setUp() throws Exception {
        fresh();
        user = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("device.location", "23.13,113.32");
    }

    /** J27: 证件照 lists the ID-photo studios nearest first; a row hands the studio (with its distance) on. */
    @Test
    public void findStudio() throws Exception {
        ZhengJianZhaoChooseShopActivity list = list();
        waitUntil(() -> count(list, R.id.rv) == 3 && text(row(list, R.id.rv, 0), R.id.tv_distance).endsWith("m"));
        assertEquals("小白证件照", text(row(list, R.id.rv, 0), R.id.tv_shop_name));
        assertEquals("阳光照相馆", text(row(list, R.id.rv, 2), R.id.tv_shop_name));
        row(list, R.id.rv, 0).performClick();
        assertTrue(next(list) instanceof PhotoShowShopDetailActivity);
        assertEquals("3|1|小白证件照|" + text(row(list, R.id.rv, 0), R.id.tv_distance), ParamHelper.getString("CHOSEN_SHOP_ID") + "|"
                + ParamHelper.getString("CHOSEN_SHOP_TYPE") + "|" + ParamHelper.getString("CHOSEN_SHOP_NAME") + "|" + ParamHelper.getString("CHOSEN_SHOP_DISTANCE"));
    }

    /** J27: sort by sales, region filter, keyword search, an empty result and pull-to-refresh. */
    @Test
    public void studioFilters() throws Exception {
        ZhengJianZhaoChooseShopActivity list = list();
        waitUntil(() -> count(list, R.id.rv) == 3 && "小白证件照".equals(text(row(list, R.id.rv, 0), R.id.tv_shop_name)));
        list.findViewById(R.id.tv_sort_by_sell_count).performClick();
        waitUntil(() -> "阳光照相馆".equals(text(row(list, R.id.rv, 0), R.id.tv_shop_name)));
        list.findViewById(R.id.ll_location_filter).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String region : new String[]{"广东省", "深圳市", "福田区"}) {
            RecyclerView rv = dialog.findViewById(R.id.rv);
            waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null
                    && find(rv, region) != null);
            find(rv, region).performClick();
        }
        waitUntil(() -> count(list, R.id.rv) == 1 && "时光影像".equals(text(row(list, R.id.rv, 0), R.id.tv_shop_name)));
        assertEquals("福田区", ((TextView) list.findViewById(R.id.tv_locatoin_filter)).getText().toString());
        list.onRefresh(null);
        waitUntil(() -> count(list, R.id.rv) == 3 && "小白证件照".equals(text(row(list, R.id.rv, 0), R.id.tv_shop_name)));
        assertEquals("位置", ((TextView) list.findViewById(R.id.tv_locatoin_filter)).getText().toString());
        ((EditText) list.findViewById(R.id.et_search)).setText("婚纱");
        list.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> count(list, R.id.rv) == 0);
        assertNotNull(find(list.getWindow().getDecorView(), "暂无数据"));
        assertEquals(View.GONE, list.findViewById(R.id.srl).getVisibility());
    }

    /** J28: a type "1" studio page shows header, stars, badges, album and scope; 下一步 opens the types. */
    @Test
    public void studioPage() throws Exception {
        ZhengJianZhaoChooseShopActivity list = list();
        waitUntil(() -> count(list, R.id.rv) == 3);
        row(list, R.id.rv, 2).performClick();
        PhotoShowShopDetailActivity page = next(list);
        waitUntil(() -> count(page, R.id.rv) == 2);
        assertEquals("阳光照相馆", text(page.getWindow().getDecorView(), R.id.tv_shop_name));
        assertEquals("深圳市南山区科苑路8号", text(page.getWindow().getDecorView(), R.id.tv_shop_address));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_huizhi).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_shipping).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_next).getVisibility());
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(next(page) instanceof ZhengJianZhaoChooseTypeActivity);
    }

    /** J29: the studio's open types; a standard type lists its sizes; a size or a custom size reaches the camera. */
    @Test
    public void typeAndSize() throws Exception {
        ParamHelper.putString("CHOSEN_SHOP_ID", "3");
        ZhengJianZhaoChooseTypeActivity types = open(ZhengJianZhaoChooseTypeActivity.class, null);
        waitUntil(() -> count(types, R.id.rv) == 2);
        assertEquals("各类证件", text(row(types, R.id.rv, 1), R.id.tv_menu_name));
        row(types, R.id.rv, 1).performClick();
        ZhengJianZhaoChooseScaleActivity sizes = next(types);
        waitUntil(() -> count(sizes, R.id.rv) == 4);
        assertEquals("33*48mm", text(row(sizes, R.id.rv, 2), R.id.tv_size));
        row(sizes, R.id.rv, 2).performClick();
        assertTrue(next(sizes) instanceof CameraActivity);
        assertEquals("33*48 10", ParamHelper.getString("PHOTO_WIDTH_MM") + "*" + ParamHelper.getString("PHOTO_HEIGHT_MM") + " " + ParamHelper.getString("COMMONLY_ID"));

        ParamHelper.putString("CHOSEN_SHOP_ID", "1");
        ZhengJianZhaoChooseTypeActivity all = open(ZhengJianZhaoChooseTypeActivity.class, null);
        waitUntil(() -> count(all, R.id.rv) == 4);
        row(all, R.id.rv, 3).performClick();
        CustomImageScaleActivity custom = next(all);
        ((EditText) custom.findViewById(R.id.et_scale_width)).setText("40");
        ((EditText) custom.findViewById(R.id.et_scale_height)).setText("60");
        custom.findViewById(R.id.iv_extra).performClick();
        assertTrue(next(custom) instanceof CameraActivity);
        assertEquals("40*60 0", ParamHelper.getString("PHOTO_WIDTH_MM") + "*" + ParamHelper.getString("PHOTO_HEIGHT_MM") + " " + ParamHelper.getString("COMMONLY_ID"));
    }

    /** J29: an empty or too small custom size is set to 10 with a hint when the keyboard action comes. */
    @Test
    public void customSizeCheck() throws Exception {
        CustomImageScaleActivity custom = open(CustomImageScaleActivity.class, null);
        EditText width = custom.findViewById(R.id.et_scale_width), height = custom.findViewById(R.id.et_scale_height);
        width.setText("30");
        width.onEditorAction(0);
        height.onEditorAction(0);
        assertEquals("请输入10~99内的整数", toast());
        assertEquals("10", height.getText().toString());
        width.setText("5");
        width.onEditorAction(0);
        assertEquals("10", width.getText().toString());
        assertEquals("10mm", text(custom.getWindow().getDecorView(), R.id.tv_width));
    }

    /** J30: the camera's picture is retouched (whitening below 100 too), the background kept, the JPEG written. */
    @Test
    public void takeAndRetouch() throws Exception {
        ImageProcessActivity process = retouch();
        int before = pixel(process);
        SeekBar white = process.findViewById(R.id.sb_white);
        white.setProgress(50);
        process.onStopTrackingTouch(white);
        waitUntil(() -> pixel(process) != before);
        assertTrue(Color.red(pixel(process)) > Color.red(before));
        process.findViewById(R.id.tv_background).performClick();
        process.findViewById(R.id.ll_background_blue).performClick();
        assertEquals("选择背景颜色后，商家为您打印相应背景的照片", toast());
        process.findViewById(R.id.iv_confirm).performClick();
        waitUntil(() -> shadowOf(process).peekNextStartedActivity() != null);
        assertTrue(next(process) instanceof ImagePreviewActivity);
        assertEquals(3, (int) ParamHelper.getInt("CHOOSEN_BACKGROUND"));
        File jpeg = new File(ParamHelper.getString("ZHENG_JIAN_ZHAO_IMAGE_PATH"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), jpeg.getParentFile());
        assertTrue(ImageIO.read(jpeg).getWidth() > 0);
    }

    /** J31: the photo is uploaded and kept by the server; checkout opens with size, price and studio. */
    @Test
    public void uploadAndCheckout() throws Exception {
        FillInZhengJianZhaoOrderActivity checkout = checkout();
        View root = checkout.getWindow().getDecorView();
        assertEquals("一寸|¥15.00|25*35|阳光照相馆", text(root, R.id.tv_image_title) + "|" + text(root, R.id.tv_image_price) + "|"
                + text(root, R.id.tv_image_size) + "|" + text(root, R.id.tv_shop_name));
        assertEquals("请先添加收货地址", text(root, R.id.tv_consignee));
        BufferedImage kept = ImageIO.read(new URL("http://photo-host.example/" + ParamHelper.getString("UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH")));
        assertEquals(300, kept.getWidth());
    }

    /** J32: count, receipt and delivery make the total; add_order stores it; payment opens with the amount. */
    @Test
    public void submitOrder() throws Exception {
        address();
        FillInZhengJianZhaoOrderActivity checkout = checkout();
        View root = checkout.getWindow().getDecorView();
        waitUntil(() -> count(checkout, R.id.rv_shipping_way) == 2);
        checkout.findViewById(R.id.tv_plus).performClick();
        ((CheckBox) checkout.findViewById(R.id.cb_hui_zhi)).setChecked(true);
        row(checkout, R.id.rv_shipping_way, 1).performClick();
        assertEquals("¥50.00", text(root, R.id.tv_total_amount));
        ((CheckBox) checkout.findViewById(R.id.cb_hui_zhi)).setChecked(false);
        assertEquals("¥40.00", text(root, R.id.tv_total_amount));
        checkout.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ChoosePaymentTypeActivity pay = next(checkout);
        assertEquals("¥40.0", text(pay.getWindow().getDecorView(), R.id.tv_amount));
        Map<String, Object> order = StubServer.table("orders").get(0);
        assertEquals("1|1|1|2|40.00|0|张三|1", order.get("order_type") + "|" + order.get("store_id") + "|" + order.get("delivery_id") + "|"
                + order.get("img_total") + "|" + order.get("total_price") + "|" + order.get("is_hui") + "|" + order.get("receiver") + "|" + order.get("bgtype"));
    }

    /** J32: no delivery, no address are refused; with the receipt the order goes to review and Main shows. */
    @Test
    public void submitChecks() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        FillInZhengJianZhaoOrderActivity checkout = checkout();
        waitUntil(() -> count(checkout, R.id.rv_shipping_way) == 2);
        checkout.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择配送方式", toast());
        row(checkout, R.id.rv_shipping_way, 0).performClick();
        checkout.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先添加收货地址", toast());
        assertTrue(StubServer.table("orders").isEmpty());

        address();
        FillInZhengJianZhaoOrderActivity again = checkout();
        waitUntil(() -> count(again, R.id.rv_shipping_way) == 2);
        ((CheckBox) again.findViewById(R.id.cb_hui_zhi)).setChecked(true);
        row(again, R.id.rv_shipping_way, 0).performClick();
        again.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> again.isFinishing());
        assertEquals("订单已提交，请等待门店审核", toast());
        assertFalse(main.isFinishing());
        Map<String, Object> order = StubServer.table("orders").get(0);
        assertEquals("1|1|25.00|阳光照相馆", order.get("is_hui") + "|" + order.get("hui_status") + "|" + order.get("total_price") + "|" + order.get("receiver"));
    }

    private ZhengJianZhaoChooseShopActivity list() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_idcard_photo).performClick();
        return next(main);
    }

    /** CameraActivity as J29 leaves it (一寸 at studio 1), a grey scene in front of it, a picture taken. */
    private ImageProcessActivity retouch() throws Exception {
        ParamHelper.putString("CHOSEN_SHOP_ID", "1");
        ParamHelper.putString("PHOTO_WIDTH_MM", "25");
        ParamHelper.putString("PHOTO_HEIGHT_MM", "35");
        ParamHelper.putString("COMMONLY_ID", "1");
        ParamHelper.putBoolean("IS_RETAKE_PHOTO", false);
        CameraActivity camera = open(CameraActivity.class, null);
        View scene = new View(camera);
        scene.setBackgroundColor(Color.GRAY);
        ((CameraView) camera.findViewById(R.id.camera_view)).addView(scene);
        waitUntil(() -> scene.getWidth() > 0);
        camera.findViewById(R.id.tv_take_picture).performClick();
        waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        ImageProcessActivity process = next(camera);
        waitUntil(() -> ((ImageView) process.findViewById(R.id.iv_preview)).getDrawable() != null);
        return process;
    }

    /** ImagePreviewActivity with a 300x420 photo (type 常用寸照, 一寸 at studio 1), then 效果预览. */
    private FillInZhengJianZhaoOrderActivity checkout() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File photo = new File(dcim, "id.jpg");
        ImageIO.write(new BufferedImage(300, 420, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ParamHelper.putString("ZHENG_JIAN_ZHAO_IMAGE_PATH", photo.getPath());
        ParamHelper.putString("CHOSEN_SHOP_ID", "1");
        ParamHelper.putString("CHOOSEN_CARD_PHOTO_TYPE", "1");
        ParamHelper.putString("COMMONLY_ID", "1");
        ParamHelper.putBoolean("IS_RETAKE_PHOTO", false);
        ParamHelper.putInt("CHOOSEN_BACKGROUND", 1);
        ImagePreviewActivity preview = open(ImagePreviewActivity.class, null);
        preview.findViewById(R.id.ll_print).performClick();
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        return next(preview);
    }

    private void address() {
        call("Address/index", "act", "add", "user_id", user, "name", "张三", "phone", "13911112222", "province", "2", "city", "201",
                "district", "20101", "address", "科技园1号");
    }

    private static int pixel(ImageProcessActivity process) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) process.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 3);
    }

    static int count(Activity screen, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static View row(Activity screen, int id, int position) {
        RecyclerView rv = screen.findViewById(id);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The clickable row (or view) holding this text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return view instanceof RecyclerView ? ((android.view.ViewGroup) view).getChildAt(i) : found;
            }
        return null;
    }
}
