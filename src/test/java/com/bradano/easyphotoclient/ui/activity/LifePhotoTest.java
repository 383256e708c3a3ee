/*
 * Walks the life-photo order flow on StubServer: studio list from MainActivity, studio detail with
 * print options, image pick and upload, checkout, and the hand-off to payment. setUp logs a user
 * in, sets the device position through a system property, grants the location, phone and storage
 * permissions, and writes two same-named JPEGs into two gallery folders. The helpers chain: list()
 * opens the list, detail() searches for a studio and opens it, options() makes the print choices,
 * and upload() picks the images and opens checkout. Each screen leaves its choices in ParamHelper
 * for the next one, and the tests read those values and the server's tables.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.constants.ParamConstant;
import com.bradano.easyphotoclient.ui.dialog.UploadImageProcessingDialog;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.call;
import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.loggedIn;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.open;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifePhotoTest {
    /**
     * Id of the account that loggedIn made; address() files addresses under it.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        // Runs before loggedIn, whose registration needs the reset server.
        fresh();
        user = loggedIn();
        // The device position is set through this system property; the tests take a filled-in
        // distance text as the sign that the position reached the list.
        System.setProperty("device.location", "39.915,116.404");
        // Granted up front, so no permission request holds up the screens that locate, read the
        // phone state or use the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two pictures with one file name in two folders, told apart by their widths.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Saved");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The folders are made first because ImageIO.write cannot create a missing folder.
        saved.mkdirs();
        camera.mkdirs();
        // Blank images 1200 and 1000 pixels wide; pickAndUpload reads the widths back to show that
        // both files were uploaded, not one of them twice.
        ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "jpg", new File(saved, "IMG_0001.jpg"));
        ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "jpg", new File(camera, "IMG_0001.jpg"));
    }

    /** J33: 生活照 lists the life-photo studios by distance; search narrows it; a row hands the studio on. */
    @Test
    public void findStudio() throws Exception {
        ShengHuoZhaoChooseShopActivity list = list();
        // The wait needs the first row's distance as well as the count, so the order checked next
        // is the one after the position arrived.
        waitUntil(() -> count(list, R.id.rv) == 3 && !text(row(list, R.id.rv, 0), R.id.tv_distance).isEmpty());
        assertEquals("印象冲印社", text(row(list, R.id.rv, 0), R.id.tv_shop_name));
        // Sorting by sales puts 阳光照相馆 first.
        list.findViewById(R.id.tv_sort_by_sell_count).performClick();
        waitUntil(() -> "阳光照相馆".equals(text(row(list, R.id.rv, 0), R.id.tv_shop_name)));
        ((EditText) list.findViewById(R.id.et_search)).setText("时光");
        list.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> count(list, R.id.rv) == 1);
        row(list, R.id.rv, 0).performClick();
        // Clicking the row stores the studio in ParamHelper and starts its detail screen; the
        // stored values are checked below.
        assertTrue(next(list) instanceof ShengHuoZhaoShopDetailActivity);
        // A null layout is accepted; the refresh brings back all three studios in distance order
        // even with the search word still typed.
        list.onRefresh(null);
        waitUntil(() -> count(list, R.id.rv) == 3 && "印象冲印社".equals(text(row(list, R.id.rv, 0), R.id.tv_shop_name)));
        // The CHOSEN_SHOP values still belong to the clicked row, studio 2 时光影像, after the
        // refresh; joining them with '|' checks all five in one assertion.
        assertEquals("2|0|时光影像|0|1", ParamHelper.getString("CHOSEN_SHOP_ID") + "|" + ParamHelper.getString("CHOSEN_SHOP_TYPE") + "|"
                + ParamHelper.getString("CHOSEN_SHOP_NAME") + "|" + ParamHelper.getString("CHOSEN_SHOP_RETURN_RECEIPT") + "|"
                + ParamHelper.getString("CHOSEN_SHOP_SHIPPING_WAY"));
        assertTrue(ParamHelper.getString("CHOSEN_SHOP_DISTANCE").endsWith("km"));
    }

    /** J33: a list the server refuses leaves the list up to pull again, and the pull ends. */
    @Test
    public void studiosRefused() throws Exception {
        // A non-numeric sales value in every shop makes the server refuse the list.
        StubServer.table("shops").forEach(shop -> shop.put("sales", "x"));
        ShengHuoZhaoChooseShopActivity list = list();
        SmartRefreshLayout srl = list.findViewById(R.id.srl);
        // The pull layout shows even though the list was refused.
        waitUntil(() -> srl.getVisibility() == View.VISIBLE);
        // Refreshing is set first, so the wait below proves that onRefresh ends the pull after
        // another refusal.
        srl.setRefreshing(true);
        list.onRefresh(srl);
        waitUntil(() -> !srl.isRefreshing());
    }

    /** J34: the studio's sizes, film, frames and goods show; the choice and counts are stored for the next screens. */
    @Test
    public void printOptions() throws Exception {
        ShengHuoZhaoShopDetailActivity detail = detail();
        // options() selects index 1, which is this entry.
        assertEquals("6寸 ¥1.50/张", ((Spinner) detail.findViewById(R.id.sp_choose_photo_scale)).getAdapter().getItem(1));
        assertTrue(options(detail) instanceof ShengHuoZhaoChooseImageActivity);
        // The chosen size is stored as the whole SizeBean, and its inch figure separately as a
        // string.
        assertEquals("2", ((ShengHuoZhaoShopDetailEntity.DataBean.SizeBean) ParamHelper.getObject("CHOSEN_IMAGE_SIZE")).getSize_id());
        assertEquals("6", ParamHelper.getString(ParamConstant.CHOSEN_PHOTO_CUN));
        // Nothing on this path chooses a background.
        assertNull(ParamHelper.getObject(ParamConstant.CHOOSEN_BACKGROUND));
        assertTrue(ParamHelper.getBoolean("IS_NEED_SU_FENG_MO"));
        assertEquals("1", ((ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean) ParamHelper.getObject("CHOSEN_SU_FENG_MO")).getPlastic_id());
        // The raw casts follow ParamHelper.getObject, which returns Object; frame 1 has count 1
        // from its one plus click.
        List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean> frames = (List) ParamHelper.getObject("CHOSEN_XIANG_KUANG");
        assertEquals("1x1", frames.get(0).getFrame_id() + "x" + frames.get(0).getOrderCount());
        List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean> goods = (List) ParamHelper.getObject("CHOSEN_OTHER_STUFF");
        // The studio lists two goods but only good 2, with its count of 2, is kept, so goods at a
        // count of zero are left out.
        assertEquals("1 2x2", goods.size() + " " + goods.get(0).getOther_goods_id() + "x" + goods.get(0).getOrderCount());
        // The pickup address of the chosen studio is stored for checkout.
        assertEquals("深圳市南山区科苑路8号", ParamHelper.getString("CHOSEN_SHOP_ADDRESS"));
        // The second studio has one good; ticking its film box without clicking a film row
        // overwrites the earlier film choice with null rather than keeping it.
        ShengHuoZhaoShopDetailActivity other = detail("时光", 1);
        ((CheckBox) other.findViewById(R.id.cb_choose_su_feng_mo)).setChecked(true);
        other.findViewById(R.id.btn_next).performClick();
        assertNull(ParamHelper.getObject("CHOSEN_SU_FENG_MO"));
    }

    /** J35: the gallery's images are compressed and uploaded one by one; the server keeps each; checkout opens. */
    @Test
    public void pickAndUpload() throws Exception {
        ShengHuoZhaoChooseImageActivity chooser = options(detail());
        assertTrue(upload(chooser) instanceof FillInShengHuoZhaoOrderActivity);
        assertEquals("上传完毕", toast());
        // getShownDialogs keeps every dialog shown so far, so the upload dialog's last text can
        // still be read.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UploadImageProcessingDialog).findFirst().get();
        assertEquals("正在上传：2/2", text(progress.getWindow().getDecorView(), R.id.tv));
        List<String> uploaded = (List<String>) ParamHelper.getObject("UPLOADED_IMAGE_LIST");
        Set<Integer> widths = new HashSet<>();
        // Paths are relative to the image host; the read-back widths match the originals, so
        // compression kept each picture's size.
        for (String path : uploaded) widths.add(ImageIO.read(new URL("http://photo-host.example/" + path)).getWidth());
        assertEquals(new HashSet<>(Arrays.asList(1200, 1000)), widths);
    }

    /** J36: per-image counts, film, frame, goods and delivery make the total; add_order stores it; payment opens with the amount. */
    @Test
    public void submitOrder() throws Exception {
        // Added before checkout opens, so the checkout finds the address.
        address();
        FillInShengHuoZhaoOrderActivity checkout = upload(options(detail()));
        // Two delivery ways and the two uploaded images must be listed before any row is clicked.
        waitUntil(() -> count(checkout, R.id.rv_shipping_way) == 2 && count(checkout, R.id.rv_image) == 2);
        assertEquals("张三", text(checkout.getWindow().getDecorView(), R.id.tv_consignee));
        // A plus on the first image raises its count to 2, which gives the 3 prints in the total
        // below.
        row(checkout, R.id.rv_image, 0).findViewById(R.id.iv_plus).performClick();
        // Row 1 is the delivery way that needs an address (see checkoutChecks); row 0 is pickup.
        row(checkout, R.id.rv_shipping_way, 1).performClick();
        // 3 prints x (1.50 + film 0.50) + frame 25.00 + 2 x goods 5.00 + delivery 10.00
        assertEquals("¥51.00", text(checkout.getWindow().getDecorView(), R.id.tv_total_amount));
        checkout.findViewById(R.id.tv_submit).performClick();
        // Submitting waits on the add_order answer before starting the next screen.
        waitUntil(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        ChoosePaymentTypeActivity pay = next(checkout);
        // The payment screen shows "51.0" while the server stores "51.00", so it shows the amount
        // exactly as it was handed over.
        assertEquals("¥51.0", text(pay.getWindow().getDecorView(), R.id.tv_amount));
        Map<String, Object> order = StubServer.table("orders").get(0);
        // order_type is 2 here, against 1 for the ID-photo order in ChoosePaymentTypeActivityTest.
        assertEquals("2|1|1|3|51.00|张三", order.get("order_type") + "|" + order.get("store_id") + "|" + order.get("delivery_id") + "|"
                + order.get("img_total") + "|" + order.get("total_price") + "|" + order.get("receiver"));
    }

    /** J36: no delivery chosen and delivery without an address are refused before sending; pickup needs no address. */
    @Test
    public void checkoutChecks() throws Exception {
        // No address() call here, so the consignee line shows its placeholder.
        FillInShengHuoZhaoOrderActivity checkout = upload(options(detail()));
        waitUntil(() -> count(checkout, R.id.rv_shipping_way) == 2);
        assertEquals("请先添加收货地址", text(checkout.getWindow().getDecorView(), R.id.tv_consignee));
        checkout.findViewById(R.id.tv_submit).performClick();
        // The checks run in order, delivery way first, then address, and each refusal is only a
        // toast.
        assertEquals("请先选择配送方式", toast());
        row(checkout, R.id.rv_shipping_way, 1).performClick();
        checkout.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先添加收货地址", toast());
        row(checkout, R.id.rv_shipping_way, 0).performClick();
        // Choosing pickup shows the studio's pickup panel instead of needing an address.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.cl_pick_location).getVisibility());
        checkout.findViewById(R.id.tv_submit).performClick();
        // The order reaches the server only after the request answers, hence the wait.
        waitUntil(() -> !StubServer.table("orders").isEmpty());
        // For pickup the receiver is the studio's name and the address is the studio's own, the
        // same one that printOptions stores.
        assertEquals("阳光照相馆", StubServer.table("orders").get(0).get("receiver"));
        assertTrue(StubServer.table("orders").get(0).get("address").toString().contains("科苑路"));
    }

    /** J36: 提交 before a checkout (here refused) has answered sends nothing. */
    @Test
    public void submitWithoutCheckout() throws Exception {
        // Only the image list is set; no studio was chosen in this test, and the checkout request
        // is refused with 店铺不存在.
        ParamHelper.putObject("UPLOADED_IMAGE_LIST", new ArrayList<String>());
        FillInShengHuoZhaoOrderActivity checkout = open(FillInShengHuoZhaoOrderActivity.class, null);
        waitUntil(() -> "店铺不存在".equals(toast()));
        checkout.findViewById(R.id.tv_submit).performClick();
        assertTrue(StubServer.table("orders").isEmpty());
    }

    /** B12: after the life-photo list had its fix, a later list still gets a position. */
    @Test
    public void laterListStillLocated() throws Exception {
        ShengHuoZhaoChooseShopActivity life = list();
        waitUntil(() -> count(life, R.id.rv) == 3 && !text(row(life, R.id.rv, 0), R.id.tv_distance).isEmpty());
        // Opens a second list that needs the position, then the first one again; each must show a
        // distance, so every new list gets a position, not only the first one opened.
        WeddingPhotoChooseShopActivity wedding = open(WeddingPhotoChooseShopActivity.class, null);
        waitUntil(() -> count(wedding, R.id.rv) == 2 && !text(row(wedding, R.id.rv, 0), R.id.tv_distance).isEmpty());
        ShengHuoZhaoChooseShopActivity again = open(ShengHuoZhaoChooseShopActivity.class, null);
        waitUntil(() -> count(again, R.id.rv) == 3 && !text(row(again, R.id.rv, 0), R.id.tv_distance).isEmpty());
    }

    /**
     * Opens a new MainActivity and taps its 生活照 tile; each call starts from a new main screen.
     */
    private ShengHuoZhaoChooseShopActivity list() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_life_photo).performClick();
        return next(main);
    }

    private ShengHuoZhaoShopDetailActivity detail() throws Exception {
        return detail("阳光", 2);
    }

    /** The studio found by the search word, once its goods (so many) have loaded. */
    private ShengHuoZhaoShopDetailActivity detail(String search, int goods) throws Exception {
        ShengHuoZhaoChooseShopActivity list = list();
        waitUntil(() -> count(list, R.id.rv) == 3 && !text(row(list, R.id.rv, 0), R.id.tv_distance).isEmpty());
        ((EditText) list.findViewById(R.id.et_search)).setText(search);
        list.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> count(list, R.id.rv) == 1);
        row(list, R.id.rv, 0).performClick();
        ShengHuoZhaoShopDetailActivity detail = next(list);
        // The goods row count is the sign that the detail screen has loaded its studio.
        waitUntil(() -> count(detail, R.id.rv_other_stuff) == goods);
        return detail;
    }

    /** 6寸, the first film, one frame 1 and two goods 2, then 下一步. */
    private ShengHuoZhaoChooseImageActivity options(ShengHuoZhaoShopDetailActivity detail) throws Exception {
        ((Spinner) detail.findViewById(R.id.sp_choose_photo_scale)).setSelection(1);
        ((CheckBox) detail.findViewById(R.id.cb_choose_su_feng_mo)).setChecked(true);
        // Ticking the box alone stores no film, as printOptions shows, so the first film row is
        // clicked as well.
        row(detail, R.id.rv_su_feng_mo, 0).performClick();
        row(detail, R.id.rv_xiang_kuang, 0).findViewById(R.id.tv_plus).performClick();
        row(detail, R.id.rv_other_stuff, 1).findViewById(R.id.tv_plus).performClick();
        row(detail, R.id.rv_other_stuff, 1).findViewById(R.id.tv_plus).performClick();
        // btn_next writes the choices into ParamHelper and starts the image chooser.
        detail.findViewById(R.id.btn_next).performClick();
        return next(detail);
    }

    private FillInShengHuoZhaoOrderActivity upload(ShengHuoZhaoChooseImageActivity chooser) throws Exception {
        row(chooser, R.id.rv, 0).performClick();
        // Three rows after the first row's click mean that its choice took effect before printing
        // is tapped.
        waitUntil(() -> count(chooser, R.id.rv) == 3);
        chooser.findViewById(R.id.ll_print).performClick();
        // Checkout starts only after every upload has answered.
        waitUntil(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        return next(chooser);
    }

    /**
     * An address for the user in a second province; submitOrder uses it for delivery.
     */
    private void address() {
        call("Address/index", "act", "add", "user_id", user, "name", "张三", "phone", "13911112222", "province", "2", "city", "201",
                "district", "20101", "address", "科技园1号");
    }

    /**
     * Gives 0 while the RecyclerView has no adapter yet, so waits can poll it before the screen
     * sets one.
     */
    static int count(android.app.Activity screen, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not yet laid out, so this waits
     * first, and waitUntil fails after 15 s if the row never appears.
     */
    static View row(android.app.Activity screen, int id, int position) {
        RecyclerView rv = screen.findViewById(id);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes a View, so it serves rows and dialog windows as well as a screen's decor view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
