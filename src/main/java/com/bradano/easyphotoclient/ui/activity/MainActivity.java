/*
 * Hosts the app's four top-level screens behind a bottom tab bar. onCreate turns on the fragment
 * stack helper, binds the container and tab bar, and registers four fragments and four matching
 * tabs. It then selects the first tab. Before the helper switches to the fragment at the same
 * index, each tab selection checks for a stored "userid". Tabs 1 to 3 need one; without it the
 * user sees a login prompt, LoginActivity opens, and the switch is refused. The Back key is taken
 * over so that exiting needs two presses within two seconds.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.login.LoginActivity;
import com.bradano.easyphotoclient.ui.fragment.HomePageFragment;
import com.bradano.easyphotoclient.ui.fragment.MyOrderListFragment;
import com.bradano.easyphotoclient.ui.fragment.ReturnReceiptOrderFragment;
import com.bradano.easyphotoclient.ui.fragment.person.PersonalCenterFragment;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.widgets.views.CustomTabLayout;

public class MainActivity extends BaseActivity implements CustomTabLayout.OnTabSelected {

    protected FrameLayout fl;
    public CustomTabLayout ctl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the helper's fragments are cleared before initParams adds a fresh set of
        // four, so fragment positions keep lining up with tab indexes.
        if (savedInstanceState != null) {
            getFragmentStackHelper().clearAllFragment();
        }
        setContentView(R.layout.activity_main);
        initData();
        initView();
        initParams();
        // Selects the first tab only after initParams has registered the listener. Index 0 has no
        // login check, so the home fragment can always be shown.
        ctl.performTabClick(0);
    }

    /**
     * 初始化View之前的准备工作，数据初始化
     */
    @Override
    public void initData() {
        // Must run before initParams, which calls getFragmentStackHelper to add fragments.
        enableFragmentStackHelper();
    }

    /**
     * 初始化 View
     */
    @Override
    public void initView() {
        fl = findViewById(R.id.fl);
        ctl = findViewById(R.id.ctl);
    }

    /**
     * 初始化View参数
     */
    @Override
    public void initParams() {

        // The order fragments are added in is the index used by switchToFragment, so it must match
        // the order the tabs are added in below.
        getFragmentStackHelper().addFragment(R.id.fl, HomePageFragment.newInstance());
        getFragmentStackHelper().addFragment(R.id.fl, MyOrderListFragment.newInstance());
        getFragmentStackHelper().addFragment(R.id.fl, ReturnReceiptOrderFragment.newInstance());
        getFragmentStackHelper().addFragment(R.id.fl, PersonalCenterFragment.newInstance());
        ctl.addTabItem(ctl.buildTabItem(R.mipmap.icon_homepage_true,R.mipmap.icon_homepage_false,"首页",R.color.grey_33,R.color.grey_33));
        ctl.addTabItem(ctl.buildTabItem(R.mipmap.icon_order_true,R.mipmap.icon_order_false,"订单",R.color.grey_33,R.color.grey_33));
        ctl.addTabItem(ctl.buildTabItem(R.mipmap.icon_order_true,R.mipmap.icon_return_receipt_order_false,"回执订单",R.color.grey_33,R.color.grey_33));
        ctl.addTabItem(ctl.buildTabItem(R.mipmap.icon_personal_center_true,R.mipmap.icon_personal_center_false,"我的",R.color.grey_33,R.color.grey_33));
        ctl.setOnTabSelected(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public boolean onTabSelected(int index) {
        // Read on every selection rather than cached, so a login finished in LoginActivity counts
        // on the next tap.
        String userId = new ShareUtil(this).GetContent("userid");

        switch (index) {
            case 0:
                break;
            case 1:
                if(TextUtils.isEmpty(userId)){
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    ActivityManager.getInstance().openActivity(this, LoginActivity.class);
                    // Returning false skips switchToFragment, so the currently shown fragment
                    // stays in place.
                    return false;
                }
                break;
            case 2:
                if(TextUtils.isEmpty(userId)){
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    ActivityManager.getInstance().openActivity(this, LoginActivity.class);
                    return false;
                }
                break;
            case 3:
                if(TextUtils.isEmpty(userId)){
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    ActivityManager.getInstance().openActivity(this, LoginActivity.class);
                    return false;
                }
                break;
                default:
                break;
        }
        // The tab index is used directly as the fragment position, which holds only while both
        // lists keep the same order.
        getFragmentStackHelper().switchToFragment(index);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and never reaches super, so the activity is not finished by
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAlert();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Starts at 0, so the first Back press always passes the two-second test and only shows the
     * hint.
     */
    private long backButtonPressedTime = 0;

    private void exitAlert() {
        // For example, a press at time t sets the timer. A second press at t+1500 ms exits the
        // app, while one at t+2500 ms shows the hint again and restarts the timer.
        if (System.currentTimeMillis() - backButtonPressedTime > 2000) {
            backButtonPressedTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            ActivityManager.getInstance().exitApp(this);
        }
    }


}
