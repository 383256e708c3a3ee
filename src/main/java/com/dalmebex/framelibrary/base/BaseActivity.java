/*
 * Base activity for the framework. Each instance registers with the shared activity manager on
 * create and is removed on destroy, where its pending network requests are also cancelled by tag.
 * Subclasses supply the parameter, view, data, click and message hooks. The soft keyboard is
 * hidden on every pause, and resources come from a default configuration so the system font scale
 * is ignored.
 */
package com.dalmebex.framelibrary.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.FragmentStackHelper;
import com.dalmebex.nohttplibrary.RequestQueueHelper;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * 防止字体随系统变化
     * @return res
     */
    @Override
    public Resources getResources() {
        // Copies the current configuration and then resets it, so font scale and the other fields
        // fall back to their defaults.
        Configuration config = new Configuration(getBaseContext().getResources().getConfiguration());
        config.setToDefaults();
        Resources resources;
        // Below API 17 the base resources are updated in place. From API 17 a separate
        // configuration context is built instead, and the locale is put back because setToDefaults
        // clears it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources = getBaseContext().getResources();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        } else {
            config.setLocale(Locale.getDefault());
            Context configurationContext = createConfigurationContext(config);
            resources = configurationContext.getResources();
        }
        return resources;
    }

    /**
     * 请在这里初始化各种参数
     */
    public abstract void initParams();

    /**
     * 请在这里初始化View、还有EventListener
     */
    public abstract void initView();

    /**
     * 请在这里初始化网络数据
     */
    public abstract void initData();

    /**
     * 统一处理点击事件
     */
    @Override
    public abstract void onClick(View v);

    /**
     * 统一处理子线程消息
     * 注意！这里是在主线程
     */
    public abstract void handlerMessage(Message msg);

    /**
     * 关闭键盘
     */
    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private FragmentStackHelper fragmentStackHelper;

    /**
     * Replaces any existing helper with a fresh one bound to this activity.
     */
    public void enableFragmentStackHelper() {
        fragmentStackHelper = new FragmentStackHelper(this);
    }

    public FragmentStackHelper getFragmentStackHelper() {
        // Created lazily on first access when enableFragmentStackHelper was not called beforehand.
        if (fragmentStackHelper == null) {
            enableFragmentStackHelper();
        }
        return fragmentStackHelper;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground.
        closeKeyBoard();
    }

    @Override
    protected void onDestroy() {
        // The sign is this.toString(), which matches the cancel tag BaseModel derives from its
        // context's toString().
        RequestQueueHelper.getInstance().noHttpRequestQueue.cancelBySign(this.toString());
        ActivityManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }
}
