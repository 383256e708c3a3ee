/*
 * Robolectric tests that drive framelibrary widgets and helpers inside a MainActivity opened
 * before each test. The two multiple-status layouts share one check, oneStateAtATime, which
 * receives their show methods as Runnables and reads their children by index. The other tests call
 * an adapter, the activity's fragment stack helper and the loading dialog singleton in a set
 * order, then assert one visible result.
 */
package com.dalmebex.framelibrary;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.TestSupport;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.adpter.MenuRVAdapter;
import com.dalmebex.framelibrary.frame.entity.MenuEntity;
import com.dalmebex.framelibrary.frame.tools.FragmentStackHelper;
import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.dalmebex.framelibrary.frame.widgets.views.MultipleStatusConstraintLayout;
import com.dalmebex.framelibrary.frame.widgets.views.MultipleStatusLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FrameLibraryTest {

    /**
     * Reassigned in setUp before every test, so no view or helper carries over between tests.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        main = TestSupport.open(MainActivity.class, null);
    }

    /** A replaced status view stays hidden under content, and one status replaces the other. */
    @Test
    public void statusLayoutsShowOneStateAtATime() {
        MultipleStatusConstraintLayout c = new MultipleStatusConstraintLayout(main);
        // The content child must be added before the status views are set, because assertShown
        // reads child 0 as content, 1 as the error view and 2 as the empty view.
        c.addView(new View(main));
        c.setNetErrorView(R.layout.view_net_error);
        c.setEmptyDataView(R.layout.view_empty_data);
        // Method references turn each layout's own show methods into Runnables, so one helper
        // checks both layout types.
        oneStateAtATime(c, c::showNetError, c::showNoData, c::showContent);

        MultipleStatusLinearLayout l = new MultipleStatusLinearLayout(main);
        l.addView(new View(main));
        l.setNetErrorView(R.layout.view_net_error);
        l.setEmptyDataView(R.layout.view_empty_data);
        oneStateAtATime(l, l::showNetError, l::showNoData, l::showContent);
    }

    /** Content first, then the empty view alone after the error view, then content again. */
    private static void oneStateAtATime(ViewGroup layout, Runnable showNetError, Runnable showNoData, Runnable showContent) {
        assertShown(layout, VISIBLE, GONE, GONE);
        // Both status calls run before any check, so the next assertion proves that showNoData
        // hides the error view rather than merely showing its own view beside it.
        showNetError.run();
        showNoData.run();
        assertShown(layout, GONE, GONE, VISIBLE);
        showContent.run();
        assertShown(layout, VISIBLE, GONE, GONE);
    }

    private static void assertShown(ViewGroup layout, int content, int error, int empty) {
        // The three visibilities are compared as one list, so a failure reports all of them at
        // once; a layout with fewer than three children fails here.
        assertEquals(Arrays.asList(content, error, empty), Arrays.asList(layout.getChildAt(0).getVisibility(),
                layout.getChildAt(1).getVisibility(), layout.getChildAt(2).getVisibility()));
    }

    /** A recycled row that had no icon shows the next row's icon. */
    @Test
    public void menuRowShowsIconAfterRowWithout() {
        // The first entity, with -1 in its icon slot, is the row without an icon; the second has a
        // real drawable.
        MenuRVAdapter adapter = new MenuRVAdapter(Arrays.asList(new MenuEntity("a", "A", -1),
                new MenuEntity("b", "B", R.mipmap.ic_order)), null);
        // One holder is bound to both rows, as RecyclerView does with a recycled row, so an icon
        // hidden for row 0 must be shown again for row 1.
        BaseRecycleViewAdapter.BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(VISIBLE, holder.getView(R.id.iv_icon).getVisibility());
    }

    /** After clearing the tabs on the last one, the new fragments count from the first again. */
    @Test
    public void clearedStackCountsFromFirst() {
        FragmentStackHelper helper = main.getFragmentStackHelper();
        // Moving to position 3 first means clearAllFragment runs while the last tab is current;
        // after the two additions, switchToNextFragment should step from 0 to 1.
        helper.switchToFragment(3);
        helper.clearAllFragment();
        helper.addFragment(R.id.fl, new Fragment());
        helper.addFragment(R.id.fl, new Fragment());
        helper.switchToNextFragment();
        assertEquals(1, helper.getCurrentFragmentPosition());
    }

    /** Dismissing while the screen finishes closes the dialog. */
    @Test
    public void loadingDialogDismissedWhileFinishing() {
        LoadingDialogHelper.getInstance().showLoadingDialog(main);
        // finish comes between show and dismiss, so the dismissal happens while the activity is
        // finishing.
        main.finish();
        LoadingDialogHelper.getInstance().dismissLoadingDialog();
        assertFalse(LoadingDialogHelper.getInstance().isShowing());
    }
}
