package com.bradano.easyphotoclient;

import android.app.Application;

import com.bradano.easyphotoclient.tools.BaiduLocationHelper;
import com.bradano.easyphotoclient.tools.wechat.WechatUtils;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.kingja.loadsir.core.LoadSir;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.bugly.Bugly;

/**
 * Sets up what every screen expects before it opens: the request queue, the image loader,
 * LoadSir's status views, the location client, WeChat's API and Bugly (crash reports and updates).
 */
public class BaseApplication extends Application {

    /** Bugly's app id: the code names none, so it is left empty. */
    private static final String BUGLY_APP_ID = "";

    /** 轮播图的显示选项 */
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        RequestQueueHelper.init(this);
        ImageUtils.getInstance().init(this);
        options = ImageUtils.getInstance().imageloaderDefaultOptions;
        LoadSir.beginBuilder()
                .addCallback(new BlankStatusView())
                .addCallback(new EmptyStatusView())
                .commit();
        BaiduLocationHelper.getInstance().init(this);
        WechatUtils.getInstance().init(this);
        Bugly.init(this, BUGLY_APP_ID, false);
    }
}
