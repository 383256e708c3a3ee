/*
 * Robolectric tests of the ID-photo flow, run against the stub server. The flow goes from choosing
 * a studio, a type and a size, through the camera and retouch screens, to upload, checkout and
 * order submission. Screens pass values to each other through ParamHelper keys, so a test that
 * starts partway through writes those keys first and then opens the screen directly. Results are
 * checked on the stub server's tables and on ParamHelper values. params and order join several
 * fields with "|" so that one assertEquals covers them all. The list helpers count, row and text
 * are public static, so other test classes can use them too.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.ui.dialog.RegionPickerDialog;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.google.android.cameraview.CameraView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhengJianZhaoTest {
    /**
     * The user id returned by loggedIn() in setUp; address() sends it as user_id.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        fresh();
        user = loggedIn();
        // The camera permission is added to the location, phone-state and storage ones, because
        // these tests take pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** J27: 证件照 lists the ID-photo studios nearest first; a row hands the studio (with its distance) on. */
    @Test
    public void findStudio() throws Exception {
        ZhengJianZhaoChooseShopActivity list = list();
        // Three rows plus a distance ending in "m" on row 0 show that distances are filled in
        // before any names are read.
        waitUntil(() -> count(list, R.id.rv) == 3 && text(row(list, R.id.rv, 0), R.id.tv_distance).endsWith("m"));
        assertEquals("小白证件照 阳光照相馆", name(list, 0) + " " + name(list, 2));
        // The distance is read exactly as shown, because it must reach CHOSEN_SHOP_DISTANCE
        // unchanged.
        String distance = text(row(list, R.id.rv, 0), R.id.tv_distance);
        row(list, R.id.rv, 0).performClick();
        assertTrue(next(list) instanceof PhotoShowShopDetailActivity);
        assertEquals("3|1|小白证件照|" + distance, params("CHOSEN_SHOP_ID", "CHOSEN_SHOP_TYPE", "CHOSEN_SHOP_NAME", "CHOSEN_SHOP_DISTANCE"));
    }

    /** J27: sort by sales, region filter, pull-to-refresh, keyword search with an empty result; a refused pull ends. */
    @Test
    public void studioFilters() throws Exception {
        ZhengJianZhaoChooseShopActivity list = list();
        waitUntil(() -> count(list, R.id.rv) == 3 && text(row(list, R.id.rv, 0), R.id.tv_distance).endsWith("m"));
        list.findViewById(R.id.tv_sort_by_sell_count).performClick();
        // Sorting by sales moves the studio that was last by distance to the top.
        waitUntil(() -> "阳光照相馆".equals(name(list, 0)));
        list.findViewById(R.id.ll_location_filter).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegionPickerDialog);
        RecyclerView regions = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        String[] picks = {"广东省", "深圳市", "福田区"};
        // at[i] is the row where picks[i] is expected at each level: the province at row 1, the
        // city at row 0 and the district at row 1.
        int[] at = {1, 0, 1};
        for (int i = 0; i < 3; i++) {
            // n is an effectively final copy of i, so the lambda below can read it.
            int n = i;
            // Each level's list loads only after the previous tap, so the test waits for the
            // expected name at that row before tapping it.
            waitUntil(() -> picks[n].equals(text(row(regions, at[n]), R.id.tv_name)));
            row(regions, at[i]).performClick();
        }
        waitUntil(() -> count(list, R.id.rv) == 1 && "时光影像".equals(name(list, 0)));
        assertEquals("福田区", text(list, R.id.tv_locatoin_filter));
        // A refresh clears the region filter: there are three rows again and the filter label goes
        // back to its default text.
        list.onRefresh(null);
        waitUntil(() -> count(list, R.id.rv) == 3 && "小白证件照".equals(name(list, 0)));
        assertEquals("位置", text(list, R.id.tv_locatoin_filter));
        ((EditText) list.findViewById(R.id.et_search)).setText("婚纱");
        list.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> count(list, R.id.rv) == 0);
        // The empty-state view is taken as the last child of the refresh layout's parent.
        ViewGroup states = (ViewGroup) list.findViewById(R.id.srl).getParent();
        TextView shown = (TextView) states.getChildAt(states.getChildCount() - 1);
        // 0 and 8 are the values of View.VISIBLE and View.GONE, so the empty message shows while
        // the refresh layout is hidden.
        assertEquals("暂无数据 0 8", shown.getText() + " " + shown.getVisibility() + " " + list.findViewById(R.id.srl).getVisibility());
        // Every shop's sales field is set to "x" so that the next load is refused. The wait only
        // checks that refreshing stops.
        StubServer.table("shops").forEach(shop -> shop.put("sales", "x"));
        SmartRefreshLayout srl = list.findViewById(R.id.srl);
        srl.setRefreshing(true);
        list.onRefresh(srl);
        waitUntil(() -> !srl.isRefreshing());
    }

    /** J28: a type "1" studio page shows header, badges and album; 下一步 opens the types. */
    @Test
    public void studioPage() throws Exception {
        ZhengJianZhaoChooseShopActivity list = list();
        waitUntil(() -> count(list, R.id.rv) == 3 && text(row(list, R.id.rv, 0), R.id.tv_distance).endsWith("m"));
        // Row 2 by distance is the studio checked below.
        row(list, R.id.rv, 2).performClick();
        PhotoShowShopDetailActivity page = next(list);
        waitUntil(() -> count(page, R.id.rv) == 2);
        assertEquals("阳光照相馆|深圳市南山区科苑路8号", text(page, R.id.tv_shop_name) + "|" + text(page, R.id.tv_shop_address));
        // A type 1 studio shows the receipt and shipping badges as well as 下一步.
        for (int id : new int[]{R.id.tv_huizhi, R.id.tv_shipping, R.id.btn_next})
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(next(page) instanceof ZhengJianZhaoChooseTypeActivity);
    }

    /** J29: the studio's open types; a standard type lists its sizes; a size or a custom size reaches the camera. */
    @Test
    public void typeAndSize() throws Exception {
        // Studio 3 has two open types, and row 1 is a standard type that has a size list.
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
        // The chosen 33*48mm size is stored as width 33, height 48 and COMMONLY_ID 10.
        assertEquals("33|48|10", params("PHOTO_WIDTH_MM", "PHOTO_HEIGHT_MM", "COMMONLY_ID"));

        // Studio 1 has four types, and row 3 leads to the custom-size screen.
        ParamHelper.putString("CHOSEN_SHOP_ID", "1");
        ZhengJianZhaoChooseTypeActivity all = open(ZhengJianZhaoChooseTypeActivity.class, null);
        waitUntil(() -> count(all, R.id.rv) == 4);
        row(all, R.id.rv, 3).performClick();
        CustomImageScaleActivity custom = next(all);
        ((EditText) custom.findViewById(R.id.et_scale_width)).setText("40");
        ((EditText) custom.findViewById(R.id.et_scale_height)).setText("60");
        custom.findViewById(R.id.iv_extra).performClick();
        assertTrue(next(custom) instanceof CameraActivity);
        // A custom size stores the typed width and height, with COMMONLY_ID 0.
        assertEquals("40|60|0", params("PHOTO_WIDTH_MM", "PHOTO_HEIGHT_MM", "COMMONLY_ID"));
    }

    /** J29: a cleared custom width is set to 10 with a hint when the keyboard action comes. */
    @Test
    public void customSizeCheck() throws Exception {
        CustomImageScaleActivity custom = open(CustomImageScaleActivity.class, null);
        EditText width = custom.findViewById(R.id.et_scale_width);
        // An empty width is outside 10 to 99, so IME_ACTION_DONE sets both the field and tv_width
        // to the lower bound 10 and shows the hint.
        width.setText("");
        width.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入10~99内的整数", toast());
        assertEquals("10 10mm", width.getText() + " " + text(custom, R.id.tv_width));
    }

    /** J30: the camera's picture is retouched (whitening below 100 too), the background kept, the JPEG written. */
    @Test
    public void takeAndRetouch() throws Exception {
        // The size in mm is written first, because CameraActivity is opened directly, skipping the
        // type and size screens.
        ParamHelper.putString("PHOTO_WIDTH_MM", "25");
        ParamHelper.putString("PHOTO_HEIGHT_MM", "35");
        CameraActivity camera = open(CameraActivity.class, null);
        // A grey view is placed inside the CameraView so the picture has content behind it.
        View scene = new View(camera);
        scene.setBackgroundColor(Color.GRAY);
        ((CameraView) camera.findViewById(R.id.camera_view)).addView(scene);
        ImageProcessActivity process = shoot(camera);
        // The sampled pixel before retouching; the wait below compares its red channel with the
        // value after.
        int before = pixel(process);
        SeekBar white = process.findViewById(R.id.sb_white);
        white.setProgress(50);
        // The whitening pass is started by calling onStopTrackingTouch directly, as when a drag
        // ends, with the progress set to 50.
        process.onStopTrackingTouch(white);
        // The pass may finish after the call returns, so the test polls until the red channel
        // rises above the value read before.
        waitUntil(() -> Color.red(pixel(process)) > Color.red(before));
        process.findViewById(R.id.tv_background).performClick();
        // Choosing blue shows the background hint toast and, once confirmed, is stored as
        // CHOOSEN_BACKGROUND 3.
        process.findViewById(R.id.ll_background_blue).performClick();
        assertEquals("选择背景颜色后，商家为您打印相应背景的照片", toast());
        process.findViewById(R.id.iv_confirm).performClick();
        waitUntil(() -> shadowOf(process).peekNextStartedActivity() != null);
        assertTrue(next(process) instanceof ImagePreviewActivity);
        assertEquals(3, (int) ParamHelper.getInt("CHOOSEN_BACKGROUND"));
        File jpeg = new File(ParamHelper.getString("ZHENG_JIAN_ZHAO_IMAGE_PATH"));
        // The written JPEG must sit directly in the public DCIM directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), jpeg.getParentFile());
        // ImageIO must decode a positive width, which shows the file is a readable image.
        assertTrue(ImageIO.read(jpeg).getWidth() > 0);
    }

    /** J30: leaving while a retouch pass runs drops the pass; the closed screen gets no result. */
    @Test
    public void leaveWhileRetouching() throws Exception {
        ParamHelper.putString("PHOTO_WIDTH_MM", "25");
        ParamHelper.putString("PHOTO_HEIGHT_MM", "35");
        // Built through an ActivityController so the test can destroy the screen later; the
        // photo's path is passed as the filePath extra.
        ActivityController<ImageProcessActivity> screen = Robolectric.buildActivity(ImageProcessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageProcessActivity.class).putExtra("filePath", photo().getPath())).setup();
        ImageProcessActivity process = screen.get();
        ImageView preview = process.findViewById(R.id.iv_preview);
        waitUntil(() -> preview.getDrawable() != null);
        // The drawable shown before the pass, kept so it can be compared by identity once the
        // screen is gone.
        Object shown = preview.getDrawable();
        process.onStopTrackingTouch(process.findViewById(R.id.sb_white));
        // The sleep lets the pass get under way before destroy; settle then allows another 1000 ms
        // for any late result to arrive.
        Thread.sleep(1000);
        screen.destroy();
        settle(1000);
        // assertSame checks identity, so any new drawable set by a late result would fail it.
        assertSame(shown, preview.getDrawable());
    }

    /** J31: the photo is uploaded and kept by the server; checkout opens with size, price and studio. */
    @Test
    public void uploadAndCheckout() throws Exception {
        FillInZhengJianZhaoOrderActivity checkout = checkout();
        // Without a saved address, the consignee field shows the add-address prompt.
        assertEquals("一寸|¥15.00|25*35|阳光照相馆|请先添加收货地址", text(checkout, R.id.tv_image_title) + "|" + text(checkout, R.id.tv_image_price)
                + "|" + text(checkout, R.id.tv_image_size) + "|" + text(checkout, R.id.tv_shop_name) + "|" + text(checkout, R.id.tv_consignee));
        // The stored upload path is fetched from the photo host and decoded. A width of 300
        // matches the 300x420 photo that photo() wrote.
        BufferedImage kept = ImageIO.read(new URL("http://photo-host.example/" + ParamHelper.getString("UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH")));
        assertEquals(300, kept.getWidth());
    }

    /** J32: count, receipt and delivery make the total; add_order stores it; payment opens with the amount. */
    @Test
    public void submitOrder() throws Exception {
        // An address is added first so that checkout has a consignee and the submission is
        // accepted.
        address();
        FillInZhengJianZhaoOrderActivity checkout = checkout();
        // tv_plus raises the count to 2 at ¥15.00 each, giving ¥30.00. With the receipt and
        // shipping row 1 the total is ¥50.00, and without the receipt ¥40.00, so each of the two
        // adds ¥10.00.
        checkout.findViewById(R.id.tv_plus).performClick();
        ((CheckBox) checkout.findViewById(R.id.cb_hui_zhi)).setChecked(true);
        row(checkout, R.id.rv_shipping_way, 1).performClick();
        assertEquals("¥50.00", text(checkout, R.id.tv_total_amount));
        ((CheckBox) checkout.findViewById(R.id.cb_hui_zhi)).setChecked(false);
        assertEquals("¥40.00", text(checkout, R.id.tv_total_amount));
        checkout.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        // The payment screen shows the amount with one decimal, ¥40.0, while the order form uses
        // two.
        assertEquals("¥40.0", text(next(checkout), R.id.tv_amount));
        // The stored order has 2 images, total 40.00 and no receipt (is_hui 0), with order type,
        // studio, delivery and bgtype all 1.
        assertEquals("1|1|1|2|40.00|0|张三|1", order("order_type", "store_id", "delivery_id", "img_total", "total_price", "is_hui", "receiver", "bgtype"));
    }

    /** J32: no delivery, no address are refused; a cleared count is 1; with the receipt the order goes to review and Main shows. */
    @Test
    public void submitChecks() throws Exception {
        // MainActivity is opened first so the test can check that it stays open after the order
        // screen finishes.
        MainActivity main = open(MainActivity.class, null);
        FillInZhengJianZhaoOrderActivity checkout = checkout();
        // With no delivery chosen, the submission is refused before anything else is checked.
        checkout.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择配送方式", toast());
        row(checkout, R.id.rv_shipping_way, 0).performClick();
        checkout.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先添加收货地址", toast());
        // Neither refusal may store an order on the server.
        assertTrue(StubServer.table("orders").isEmpty());

        address();
        FillInZhengJianZhaoOrderActivity again = checkout();
        ((EditText) again.findViewById(R.id.et_image_count)).setText("");
        ((CheckBox) again.findViewById(R.id.cb_hui_zhi)).setChecked(true);
        row(again, R.id.rv_shipping_way, 0).performClick();
        assertEquals("¥25.00", text(again, R.id.tv_total_amount));
        again.findViewById(R.id.tv_submit).performClick();
        // With the receipt, the order screen finishes by itself after submitting, so the test
        // waits for that.
        waitUntil(again::isFinishing);
        assertEquals("订单已提交，请等待门店审核", toast());
        assertFalse(main.isFinishing());
        // With the receipt, the stored order has is_hui and hui_status set to 1, one image and
        // total 25.00, and its receiver field holds the studio's name.
        assertEquals("1|1|1|25.00|阳光照相馆", order("is_hui", "hui_status", "img_total", "total_price", "receiver"));
    }

    /**
     * Opens MainActivity and taps the ID-photo tile, returning the studio list that the tap
     * started.
     */
    private ZhengJianZhaoChooseShopActivity list() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_idcard_photo).performClick();
        return next(main);
    }

    /** Takes a picture once the camera's preview is laid out; returns the retouch screen with the photo shown. */
    public static ImageProcessActivity shoot(CameraActivity camera) throws Exception {
        // The shutter is tapped only once the camera view has a width, that is, after it has been
        // laid out.
        waitUntil(() -> camera.findViewById(R.id.camera_view).getWidth() > 0);
        camera.findViewById(R.id.tv_take_picture).performClick();
        waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        ImageProcessActivity process = next(camera);
        waitUntil(() -> ((ImageView) process.findViewById(R.id.iv_preview)).getDrawable() != null);
        return process;
    }

    /** A 300x420 photo in DCIM. */
    private static File photo() throws Exception {
        // Writes a black 300x420 image to id.jpg in the public DCIM directory, creating the
        // directory if needed. Each call overwrites the same file.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "id.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 420, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return photo;
    }

    /** ImagePreviewActivity with a 300x420 photo (常用寸照, 一寸 at studio 1), then 效果预览; checkout once its deliveries show. */
    private FillInZhengJianZhaoOrderActivity checkout() throws Exception {
        // Every key the preview screen is opened with is written before open(): the photo path,
        // studio 1, card type 1, COMMONLY_ID 1, not a retake, and background 1.
        ParamHelper.putString("ZHENG_JIAN_ZHAO_IMAGE_PATH", photo().getPath());
        ParamHelper.putString("CHOSEN_SHOP_ID", "1");
        ParamHelper.putString("CHOOSEN_CARD_PHOTO_TYPE", "1");
        ParamHelper.putString("COMMONLY_ID", "1");
        ParamHelper.putBoolean("IS_RETAKE_PHOTO", false);
        ParamHelper.putInt("CHOOSEN_BACKGROUND", 1);
        ImagePreviewActivity preview = open(ImagePreviewActivity.class, null);
        preview.findViewById(R.id.ll_print).performClick();
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        FillInZhengJianZhaoOrderActivity checkout = next(preview);
        // Checkout is returned only once both delivery rows are shown, because the tests tap those
        // rows straight away.
        waitUntil(() -> count(checkout, R.id.rv_shipping_way) == 2);
        return checkout;
    }

    private void address() {
        // Adds an address for the logged-in user through the stub server's Address/index add
        // action, so the checkout that follows has a consignee.
        call("Address/index", "act", "add", "user_id", user, "name", "张三", "phone", "13911112222", "province", "2", "city", "201",
                "district", "20101", "address", "科技园1号");
    }

    /**
     * Reads the given keys from the first row of the orders table and joins them with "|". A key
     * the row lacks appears as null, and an empty first value drops the separator before the
     * second value.
     */
    private static String order(String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys)
            out.append(out.length() > 0 ? "|" : "").append(StubServer.table("orders").get(0).get(key));
        return out.toString();
    }

    /** ParamHelper's values of these keys, joined by "|". */
    public static String params(String... keys) {
        // The separator is added only once something has been written, so an empty first value
        // also drops the "|" that would follow it.
        StringBuilder out = new StringBuilder();
        for (String key : keys)
            out.append(out.length() > 0 ? "|" : "").append(ParamHelper.getString(key));
        return out.toString();
    }

    private static int pixel(ImageProcessActivity process) {
        // The drawable must be a BitmapDrawable, or the cast fails. The pixel is sampled at the
        // horizontal centre, a third of the way down.
        Bitmap shown = ((BitmapDrawable) ((ImageView) process.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 3);
    }

    private static String name(Activity list, int position) {
        return text(row(list, R.id.rv, position), R.id.tv_shop_name);
    }

    public static int count(Activity screen, int id) {
        // A list with no adapter yet counts as 0 rows, so waits can poll before the data arrives.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static View row(Activity screen, int id, int position) {
        return row((RecyclerView) screen.findViewById(id), position);
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolls first so the row gets bound. findViewHolderForAdapterPosition returns null for a
        // position that isn't laid out, so the helper waits for it to appear.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity screen, int id) {
        // Searches the whole window's decor view, so a view anywhere on the screen is found by its
        // id.
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // The view must be a TextView. An id not found under root makes this throw instead of
        // returning a value.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
