/*
 * Robolectric tests of the wedding and child-photo studio lists, a studio's page, its map and its
 * album, all run against the stub server. setUp logs a user in, sets the device location through a
 * system property and grants the permissions the screens need. The list helper opens a studio list
 * from a MainActivity tile. The page helper either takes a page that a list has already started,
 * or opens studio 5 of type 2 directly; in both cases it waits for the page to load. The chosen
 * studio reaches the next screen through the ParamHelper keys CHOSEN_SHOP_ID and CHOSEN_SHOP_TYPE.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.ui.dialog.PhotoViewDialog;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.loggedIn;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.open;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static com.bradano.easyphotoclient.ui.activity.LifePhotoTest.count;
import static com.bradano.easyphotoclient.ui.activity.LifePhotoTest.row;
import static com.bradano.easyphotoclient.ui.activity.LifePhotoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudiosTest {

    @Before
    public void setUp() throws Exception {
        fresh();
        loggedIn();
        // The location is set before any screen opens, so every list built in these tests already
        // sees it.
        System.setProperty("device.location", "39.915,116.404");
        // Granted before each test, so the screens find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** J37, J28 type "2": the wedding studios by distance, then by sales; the server lets a row in and its page opens without 下一步. */
    @Test
    public void weddingStudio() throws Exception {
        // T is inferred from the variable's type, so a tile that started a different activity
        // fails with a ClassCastException at this assignment.
        WeddingPhotoChooseShopActivity list = list(R.id.ll_wedding_photo);
        // Two rows plus a filled-in distance on row 0 show that the distance-ordered list has
        // arrived, so row 0 is the nearest studio.
        waitUntil(() -> count(list, R.id.rv) == 2 && !text(row(list, R.id.rv, 0), R.id.tv_distance).isEmpty());
        assertEquals("罗曼蒂克婚纱", text(row(list, R.id.rv, 0), R.id.tv_shop_name));
        // Sorting by sales reloads the list, so the test waits for the new first row instead of
        // asserting at once.
        list.findViewById(R.id.tv_sort_by_sell_count).performClick();
        waitUntil(() -> "爱情故事婚纱摄影".equals(text(row(list, R.id.rv, 0), R.id.tv_shop_name)));
        row(list, R.id.rv, 0).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // Id and type are joined as "id|type": the sales leader must be stored as studio 5 of type
        // 2 once its page has started.
        assertEquals("5|2", ParamHelper.getString("CHOSEN_SHOP_ID") + "|" + ParamHelper.getString("CHOSEN_SHOP_TYPE"));
        page(next(list), "爱情故事婚纱摄影", 2);
    }

    /** J37: a studio the server closes shows its message and opens no page; B11: pull-to-refresh drops the searched keyword; a refused pull ends. */
    @Test
    public void weddingRefusedAndRefresh() throws Exception {
        WeddingPhotoChooseShopActivity list = list(R.id.ll_wedding_photo);
        waitUntil(() -> count(list, R.id.rv) == 2 && !text(row(list, R.id.rv, 0), R.id.tv_distance).isEmpty());
        ((EditText) list.findViewById(R.id.et_search)).setText("罗曼");
        // The keyword narrows the list to one row, and that studio is refused by the server when
        // tapped.
        list.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> count(list, R.id.rv) == 1);
        row(list, R.id.rv, 0).performClick();
        waitUntil(() -> "该店铺暂未开放，请选择其他店铺".equals(toast()));
        // A refused row must start no activity at all.
        assertNull(shadowOf(list).peekNextStartedActivity());
        // onRefresh is called with a null layout. After it the list is back to two rows and the
        // search text is cleared.
        list.onRefresh(null);
        waitUntil(() -> count(list, R.id.rv) == 2);
        assertEquals("", text(list.getWindow().getDecorView(), R.id.et_search));
        // Every shop's sales field is set to "x" so that the next load is refused. The test then
        // only checks that the refreshing state ends.
        StubServer.table("shops").forEach(shop -> shop.put("sales", "x"));
        SmartRefreshLayout srl = list.findViewById(R.id.srl);
        // Refreshing is switched on first, so the wait below shows that the refused load turned it
        // off again.
        srl.setRefreshing(true);
        list.onRefresh(srl);
        waitUntil(() -> !srl.isRefreshing());
    }

    /** J38, J28 type "3": 亲子照 lists the child-photo studios; a row opens its page. */
    @Test
    public void childStudio() throws Exception {
        ChildPhotoChooseShopActivity list = list(R.id.ll_child_photo);
        waitUntil(() -> count(list, R.id.rv) == 2 && !text(row(list, R.id.rv, 0), R.id.tv_distance).isEmpty());
        assertEquals("宝贝时光儿童摄影", text(row(list, R.id.rv, 0), R.id.tv_shop_name));
        // Row 1 is picked rather than row 0, so id 7 and type 3 must be the values stored.
        row(list, R.id.rv, 1).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals("7|3", ParamHelper.getString("CHOSEN_SHOP_ID") + "|" + ParamHelper.getString("CHOSEN_SHOP_TYPE"));
        page(next(list), "童趣亲子摄影", 2);
    }

    /** J39: the map shows the studio at its coordinates; the marker offers two map apps; none is installed here. */
    @Test
    public void studioMap() throws Exception {
        // With null, page() opens studio 5 of type 2 directly instead of going through a list.
        PhotoShowShopDetailActivity page = page(null, "爱情故事婚纱摄影", 2);
        page.findViewById(R.id.ll_address).performClick();
        // The coordinates come from the started intent's extras as two strings, joined here as
        // latitude,longtitude.
        Bundle extras = shadowOf(page).peekNextStartedActivity().getExtras();
        assertEquals("22.5170,113.9370", extras.getString("latitude") + "," + extras.getString("longtitude"));
        ShopMapActivity map = next(page);
        View mv = map.findViewById(R.id.mv);
        View marker = mv.findViewById(R.id.tv_shop_name);
        // The marker view has zero width until it is laid out, so the test waits before it
        // measures anything.
        waitUntil(() -> marker.getWidth() > 0);
        assertEquals("爱情故事婚纱摄影", text(mv, R.id.tv_shop_name));
        View window = ((ViewGroup) mv).getChildAt(0);
        // The info window's horizontal centre must lie within one pixel of the map view's centre.
        assertEquals(mv.getWidth() / 2, window.getLeft() + window.getWidth() / 2, 1);
        // Each pass reopens the chooser by clicking the window, then taps one app. With neither
        // app installed, the toast names that app.
        for (String app : new String[]{"高德地图", "百度地图"}) {
            window.performClick();
            button(ShadowDialog.getLatestDialog(), app).performClick();
            assertEquals("没有安装" + app + "客户端", toast());
        }
    }

    /** J40: 更多 shows the studio's album; a tap opens the viewer on that photo. */
    @Test
    public void studioAlbum() throws Exception {
        PhotoShowShopDetailActivity page = page(null, "爱情故事婚纱摄影", 2);
        page.findViewById(R.id.ll_more_photo).performClick();
        MorePhotoShowActivity album = next(page);
        waitUntil(() -> count(album, R.id.rv) == 2);
        row(album, R.id.rv, 1).performClick();
        // The viewer is found as the most recent dialog that was shown.
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertEquals(PhotoViewDialog.class, viewer.getClass());
        // Row 1 was tapped, so the viewer's ViewPager must open on item 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp)).getCurrentItem());
    }

    /**
     * Opens MainActivity, taps the given tile and returns the activity the tap started, typed as
     * the caller's variable.
     */
    private <T extends android.app.Activity> T list(int tile) throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(tile).performClick();
        return next(main);
    }

    /** The studio page (the wedding studio when none is given), loaded; 下一步 is for ID-photo studios only. */
    private PhotoShowShopDetailActivity page(PhotoShowShopDetailActivity page, String name, int photos) {
        // A null page means one is opened here. The studio keys are written first so they are
        // already set when the page is created.
        if (page == null) {
            ParamHelper.putString("CHOSEN_SHOP_ID", "5");
            ParamHelper.putString("CHOSEN_SHOP_TYPE", "2");
            page = open(PhotoShowShopDetailActivity.class, null);
        }
        // Copied into an effectively final local because the lambda below can't capture page,
        // which may have been reassigned above.
        PhotoShowShopDetailActivity shown = page;
        // The page counts as loaded once its album list holds the expected number of photos.
        waitUntil(() -> count(shown, R.id.rv) == photos);
        assertEquals(name, text(page.getWindow().getDecorView(), R.id.tv_shop_name));
        // For these studio types btn_next must be GONE. ZhengJianZhaoTest expects it to be VISIBLE
        // for type 1.
        assertEquals(View.GONE, page.findViewById(R.id.btn_next).getVisibility());
        return page;
    }

    /**
     * Waits until the showing dialog's list has its two rows, then returns the btn inside the row
     * whose btn text matches. If neither row matches, it fails with an AssertionError that carries
     * the text.
     */
    private static View button(Dialog dialog, String text) {
        assertTrue(dialog.isShowing());
        RecyclerView rv = dialog.findViewById(R.id.rv);
        waitUntil(() -> rv.getChildCount() == 2);
        for (int i = 0; i < 2; i++)
            if (text.equals(text(rv.getChildAt(i), R.id.btn))) return rv.getChildAt(i).findViewById(R.id.btn);
        throw new AssertionError(text);
    }
}
