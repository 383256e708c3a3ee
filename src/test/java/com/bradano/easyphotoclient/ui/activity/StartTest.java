/*
 * Robolectric tests of how the app starts: the launcher screen, MainActivity's tabs, the home
 * banner and photo tiles, and leaving with Back. Each test builds its own activity after setUp has
 * called fresh(). Results are read through TestSupport helpers: toast() gives the last toast text,
 * and nextIntent and next give the intent or activity a screen started. Some tests call loggedIn()
 * partway through, so one MainActivity instance is checked first without a user and then with one,
 * without being rebuilt.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.TestSupport;
import com.bradano.easyphotoclient.ui.activity.login.LoginActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradano.easyphotoclient.TestSupport.fresh;
import static com.bradano.easyphotoclient.TestSupport.next;
import static com.bradano.easyphotoclient.TestSupport.nextIntent;
import static com.bradano.easyphotoclient.TestSupport.toast;
import static com.bradano.easyphotoclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric builds, lays out and drives the activities inside the JVM, so these tests need no
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test starts from the state fresh() sets up and not from
        // what the previous test left.
        fresh();
    }

    /** J1: the splash passes to MainActivity and finishes. */
    @Test
    public void launcherOpensMainAndFinishes() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher may start MainActivity some time after setup, so the test polls until a
        // started intent is recorded before reading it.
        waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Activity main = next(launcher);
        assertTrue(main instanceof MainActivity);
        assertTrue(launcher.isFinishing());
    }

    /** J2: tabs 1-3 ask for a login first and keep the current tab; logged in, the tab shows. */
    @Test
    public void tabsNeedLogin() {
        MainActivity main = TestSupport.open(MainActivity.class, null);
        for (int tab = 1; tab <= 3; tab++) {
            // The click goes to the tab's custom view rather than through the tab layout.
            main.ctl.getTabAt(tab).getCustomView().performClick();
            assertEquals("请先登录", toast());
            assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
            // The fragment helper and the tab layout are checked separately, because a refused tab
            // must leave both of them on position 0.
            assertEquals(0, main.getFragmentStackHelper().getCurrentFragmentPosition());
            assertEquals(0, main.ctl.getSelectedTabPosition());
        }
        // From here the same activity sees a logged-in user, so tab 2 is now let through.
        TestSupport.loggedIn();
        main.ctl.getTabAt(2).getCustomView().performClick();
        // The fragment switch may finish after the click, so the test waits for fragment 2 to be
        // visible before it checks that fragment 0 is hidden.
        waitUntil(() -> main.getFragmentStackHelper().getFragment(2).isVisible());
        assertTrue(main.getFragmentStackHelper().getFragment(0).isHidden());
        assertEquals(2, main.ctl.getSelectedTabPosition());
    }

    /** J3: the banner shows the server's images, a tap opens its link; the photo tiles are behind login. */
    @Test
    public void homeBannerAndTiles() throws Exception {
        MainActivity main = TestSupport.open(MainActivity.class, null);
        // The Banner's first child is taken as its ViewPager. The wait below needs an adapter, at
        // least one page and a decoded drawable, because the images arrive after the screen opens.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // The stub server supplies three banner entries.
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent view = nextIntent(main);
        // A banner tap opens its link as an ACTION_VIEW intent that carries the URL as its data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://photoapp.example/activity/zhengjianzhao.html", view.getDataString());
        // the app asked for the active number once, so this second asking counts 2
        assertTrue(TestSupport.call("Index/index", "act", "active_number").contains("\"active_number\":\"2\""));

        // Without a user, the first tile is refused in the same way as the tabs: the login toast
        // plus an intent for LoginActivity.
        main.findViewById(R.id.ll_life_photo).performClick();
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        TestSupport.loggedIn();
        // tiles[i] and flows[i] are paired by index, so each tile must start the choose-shop
        // activity at the same position.
        int[] tiles = {R.id.ll_life_photo, R.id.ll_idcard_photo, R.id.ll_wedding_photo, R.id.ll_child_photo};
        Class<?>[] flows = {ShengHuoZhaoChooseShopActivity.class, ZhengJianZhaoChooseShopActivity.class,
                WeddingPhotoChooseShopActivity.class, ChildPhotoChooseShopActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(flows[i].getName(), nextIntent(main).getComponent().getClassName());
        }
    }

    /** J4: Back warns once, a second Back within 2 s leaves the app. */
    @Test
    public void backTwiceLeaves() {
        MainActivity main = TestSupport.open(MainActivity.class, null);
        // Both key events are sent back to back, well inside the two-second window, so the first
        // only shows the warning and the second finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
