/*
 * Confirmation screen shown after registration; it sends no requests. The back icon is hidden, so
 * the user leaves through one of two links. Both finish back to MainActivity through
 * ActivityManager, and the profile link then also opens MyInfoActivity.
 */
package com.bradano.easyphotoclient.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.mine.MyInfoActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;

/**
 * 注册成功页面
 */
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected ImageView ivRegisterSuccessLogo;
    protected TextView tv1;
    protected TextView tvHint;
    protected TextView tvPerfectInfo;
    protected TextView tvToHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);

        initView();
        initParams();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        ivRegisterSuccessLogo = findViewById(R.id.iv_register_success_logo);
        tv1 = findViewById(R.id.tv_1);
        tvHint = findViewById(R.id.tv_hint);
        tvPerfectInfo = findViewById(R.id.tv_perfect_info);
        tvPerfectInfo.setOnClickListener(this);
        tvToHome = findViewById(R.id.tv_to_home);
        tvToHome.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.title_register_success));
        // Hiding the icon leaves the profile link and the home link as the visible ways out.
        ivBack.setVisibility(View.GONE);//屏蔽返回
    }

    @Override
    public void onClick(View v) {
        /**
         * 返回
         */
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_perfect_info) {//完善个人信息
            // finishToActivity runs before MyInfoActivity is opened from this activity.
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
            ActivityManager.getInstance().openActivity(this, MyInfoActivity.class);
        } else if (v.getId() == R.id.tv_to_home) {
            // Returns to MainActivity without opening anything else.
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
        }
    }


    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void initData() {

    }
}
