/*
 * Splash screen that shows the launcher image for about two seconds, then opens MainActivity and
 * finishes itself. The wait runs on a ThreadPoolHelper thread, so onCreate returns immediately.
 * initData must build the runnable before onCreate submits it.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ThreadPoolHelper;

public class LauncherActivity extends BaseActivity {
    private ImageView iv;
    /**
     * Built in initData and submitted once from onCreate.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        initData();
        initView();
        initParams();
        ThreadPoolHelper.getInstance().submit(runnable);
    }

    @Override
    public void initData() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // This sleep blocks a pool thread, not the main thread. If the thread is
                    // interrupted, the navigation is skipped.
                    Thread.sleep(2000);
                    // Left with back during the delay: no main screen.
                    if (isFinishing()) return;
                    ActivityManager.getInstance().openActivity(LauncherActivity.this, MainActivity.class);
                    // Finishing after the open keeps the splash out of the back stack.
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void initView() {
        iv = findViewById(R.id.iv);
    }

    @Override
    public void initParams() {
        iv.setImageResource(R.mipmap.launcher);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }
}
