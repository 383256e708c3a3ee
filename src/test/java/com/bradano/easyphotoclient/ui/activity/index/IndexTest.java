/*
 * Robolectric tests that drive the index screen's grid tiles through to the camera and check the
 * photo-size values left in ParamHelper. setUp starts each test from a fresh, logged-in state and
 * grants the camera permission. Each test opens IndexActivity and clicks a tile found by tile. It
 * then follows each screen that opens with next and reads the stored values with params. params
 * joins the named values with "|", so one string holds them all.
 */
package com.bradano.easyphotoclient.ui.activity.index;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.bradano.easyphotoclient.TestSupport.*;
import static com.bradano.easyphotoclient.ui.activity.ZhengJianZhaoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Before
    public void setUp() throws Exception {
        // The state is reset before the login is set up, so no value from an earlier test remains.
        fresh();
        loggedIn();
        // The camera permission is granted on the application shadow before any screen opens, so
        // the camera screen reached by each test sees it as already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** J54: a preset size (二代身份证) opens the camera; the retouch screen gets its width and height in mm. */
    @Test
    public void presetSize() throws Exception {
        IndexActivity index = open(IndexActivity.class, null);
        // Page 0 is the first fragment of the index pager. Tile 3 on that page is the preset size
        // this test checks.
        tile(index, 0, 3).performClick();
        shoot(next(index));
        // The expected string is width 26 mm, height 32 mm, size id 15 and not a retake.
        assertEquals("26|32|15|false", params("PHOTO_WIDTH_MM", "PHOTO_HEIGHT_MM", "COMMONLY_ID", "IS_RETAKE_PHOTO"));
        // The preset path stores no size entity object, only the separate values.
        assertNull(ParamHelper.getObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY"));
    }

    /** J55: the daily, various-type and visa lists come from the server; a daily size reaches the retouch screen. */
    @Test
    public void listedSize() throws Exception {
        IndexActivity index = open(IndexActivity.class, null);
        String[] firsts = {"美国签证", "身份证"};
        // These are parallel arrays with firsts. Pass 0 clicks tile 3 on page 1 and expects 3 rows
        // headed by firsts[0]. Pass 1 clicks tile 2 and expects 4 rows.
        int[] tiles = {3, 2}, rows = {3, 4};
        for (int i = 0; i < 2; i++) {
            // rows[i] is copied into n because the lambda below can only capture an effectively
            // final local, and i changes.
            int n = rows[i];
            tile(index, 1, tiles[i]).performClick();
            android.app.Activity list = next(index);
            // The rows come from the server, so the first title is read only once the expected
            // count has loaded.
            waitUntil(() -> count(list, R.id.recyclerView) == n);
            assertEquals(firsts[i], text(row(list, R.id.recyclerView, 0), R.id.tv_title));
        }
        tile(index, 1, 0).performClick();
        DailyPhotoActivity daily = next(index);
        waitUntil(() -> count(daily, R.id.recyclerView) == 4);
        // The list is filled asynchronously, so the test waits for all 4 rows before it reads row
        // 1's size text.
        assertEquals("22*32", text(row(daily, R.id.recyclerView, 1), R.id.tv_size));
        row(daily, R.id.recyclerView, 1).performClick();
        shoot(next(daily));
        // Row 1's size 22*32 reaches the retouch step as width 22, height 32 and size id 2.
        assertEquals("22|32|2|false", params("PHOTO_WIDTH_MM", "PHOTO_HEIGHT_MM", "COMMONLY_ID", "IS_RETAKE_PHOTO"));
    }

    /** J56: the custom size of the index page opens the camera with that size and no studio's size id. */
    @Test
    public void customSize() throws Exception {
        IndexActivity index = open(IndexActivity.class, null);
        tile(index, 1, 1).performClick();
        com.bradano.easyphotoclient.ui.activity.CustomImageScaleActivity custom = next(index);
        ((android.widget.EditText) custom.findViewById(R.id.et_scale_width)).setText("30");
        ((android.widget.EditText) custom.findViewById(R.id.et_scale_height)).setText("45");
        custom.findViewById(R.id.iv_extra).performClick();
        // Tapping iv_extra confirms the typed size and starts the camera screen directly.
        assertTrue(next(custom) instanceof com.bradano.easyphotoclient.ui.activity.CameraActivity);
        assertEquals("30|45", params("PHOTO_WIDTH_MM", "PHOTO_HEIGHT_MM"));
    }

    /** The grid item at this position on the index page (0 or 1). */
    private static View tile(IndexActivity index, int page, int position) {
        // page indexes the fragment manager's list, so 0 and 1 depend on the order in which that
        // list holds the pager's fragments.
        RecyclerView grid = index.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.recyclerView);
        // A view holder exists only after the grid has laid out that position, so the test waits
        // for it.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        // The cl_item child is returned rather than the whole itemView, and the tests click it.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cl_item);
    }
}
