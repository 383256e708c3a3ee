/*
 * Password login screen in which the username field takes a phone number. onClick opens fast
 * login, password recovery or registration without finishing, so the back key returns here from
 * each of them. The login link checks the number format and a non-empty password before calling
 * registerModel.login. A login answer with status 200 saves the user id, marks the user logged in,
 * opens MainActivity and closes this screen.
 */
package com.bradano.easyphotoclient.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.model.RegisterModel;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected EditText etUsername;
    protected EditText etPassword;
    protected TextView tvFastLogin;
    protected TextView tvForgetPwd;
    protected TextView tvLogin;
    protected TextView tvToRegister;

    private RegisterModel registerModel;
    private MsgBean msgBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The model has to exist before any click, because the login branch of onClick calls it.
        registerModel = new RegisterModel(this, this);
        initView();
        initParams();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        tvFastLogin = findViewById(R.id.tv_fast_login);
        tvFastLogin.setOnClickListener(this);
        tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        tvForgetPwd.setOnClickListener(this);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        tvToRegister = findViewById(R.id.tv_to_register);
        tvToRegister.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.login));
    }

    @Override
    public void onClick(View v) {
        /**
         * 返回
         */
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_fast_login) {
            // FastLoginActivity finishes back to MainActivity on its own success, so this screen
            // needs no result from it.
            ActivityManager.getInstance().openActivity(this, FastLoginActivity.class);
        } else if (v.getId() == R.id.tv_forget_pwd) {//忘记密码
            ActivityManager.getInstance().openActivity(this, RetrievePasswordActivity.class);
        } else if (v.getId() == R.id.tv_login) {//登录
            RegularlyUtils r = new RegularlyUtils(this);
            // etUsername goes through isMobile, so a username that is not a valid phone number
            // stops the login here with no request.
            if (!r.isMobile(etUsername).isNull(etPassword, getResources().getString(R.string.input_pwd))
                    .isPass()) {
                return;
            }
            //跳转登录
            registerModel.login(etUsername.getText().toString(), etPassword.getText().toString());
        } else if (v.getId() == R.id.tv_to_register) {//注册
            // Unlike FastLoginActivity, this screen stays open beneath registration.
            ActivityManager.getInstance().openActivity(this, RegisterActivity.class);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestStart(int method) {

    }

    @Override
    public void requestSuccess(int method, Object o) {
        // The field is overwritten by every answer and is read only within this method.
        msgBean = (MsgBean) o;
        // Only a login answer with status 200 acts; other statuses and failures leave the user on
        // this screen.
        if (200 == msgBean.getStatus() && method == registerModel.login) {
            new ShareUtil(this).SetContent("userid", msgBean.getData().getUser_id());
            LoginUtil.LoginOK(this, msgBean.getData().getUser_id());
            // MainActivity is opened as a new activity and this screen then finishes, so back from
            // MainActivity does not return to the login form.
            ActivityManager.getInstance().openActivity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    public void requestFailed(int method, String msg) {

    }

    @Override
    public void requestFinish(int method) {

    }

    @Override
    public void handlerMessage(Message msg) {

    }
}
