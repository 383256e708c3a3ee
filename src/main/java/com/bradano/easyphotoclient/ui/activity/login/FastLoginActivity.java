/*
 * Lets a user sign in with a phone number and a texted verification code instead of a password.
 * Every tap reaches onClick, which checks the fields with RegularlyUtils before asking
 * RegisterModel to send a code or to log in; answers arrive in requestSuccess. A send_code answer
 * is kept in msgBean so that its code_id travels with the later fast_login call, so the code must
 * be requested before confirming. A fast_login answer with status 200 stores the user id, marks
 * the user logged in and unwinds to MainActivity.
 */
package com.bradano.easyphotoclient.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
 * 快速登录页面
 */
public class FastLoginActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etPhoneNumber;
    protected EditText etVerifyCode;
    protected Button btnGetVerifyCode;
    protected Button btnConfirm;
    protected TextView tvToRegister;

    private RegisterModel registerModel;
    private MsgBean msgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        // The model is built before initView wires any listener, since the send-code and confirm
        // paths both call it.
        registerModel=new RegisterModel(this,this);
        initView();
        initParams();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etVerifyCode = findViewById(R.id.et_verify_code);
        btnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        btnGetVerifyCode.setOnClickListener(this);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        tvToRegister = findViewById(R.id.tv_to_register);
        tvToRegister.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.fast_login));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        /**
         * 返回
         */
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_get_verify_code) {//获取验证码
            RegularlyUtils r = new RegularlyUtils(this);
            // isMobile and isPass are chained on one validator; on a bad number the method returns
            // without sending any request.
            if (!r.isMobile(etPhoneNumber).isPass()) {
                return;
            }
            //给后台发送验证码请求
            registerModel.send_code(etPhoneNumber.getText().toString(),"4");
        } else if (v.getId() == R.id.btn_confirm) {//确定按钮
            // Both the number format and a non-empty code are required before fast_login; if no
            // send_code answer has arrived yet, msgBean is null and an empty string is sent as the
            // code_id.
            RegularlyUtils r = new RegularlyUtils(this);
            if (!r.isMobile(etPhoneNumber)
                    .isNull(etVerifyCode, getResources().getString(R.string.input_code_number))
                    .isPass()) {
                return;
            }
            //快速登录
            registerModel.fast_login(etPhoneNumber.getText().toString(),etVerifyCode.getText().toString(),(msgBean == null ? "" : msgBean.getData().getCode_id() + ""));
        } else if (v.getId() == R.id.tv_to_register) {//注册
            // This screen is finished after opening registration, so going back from
            // RegisterActivity does not return here.
            ActivityManager.getInstance().openActivity(this, RegisterActivity.class);
            finish();
        }
    }


    @Override
    public void requestStart(int method) {

    }

    @Override
    public void requestSuccess(int method, Object o) {
        // Only the send_code answer carries the code_id that the login sends.
        MsgBean msgBean = (MsgBean) o;
        // msgBean is replaced whatever the status, so after several code requests the code_id from
        // the newest answer is the one sent.
        if (method == registerModel.send_code) this.msgBean = msgBean;
        // Only a fast_login answer with status 200 leads anywhere; other statuses, and failures
        // (requestFailed is empty), leave the screen as it is.
        if (200==msgBean.getStatus()&&method==registerModel.fast_login){
            // The id is saved under the "userid" key before LoginUtil.LoginOK is told of the
            // login.
            new ShareUtil(this).SetContent("userid",msgBean.getData().getUser_id());
            LoginUtil.LoginOK(FastLoginActivity.this, msgBean.getData().getUser_id());
            // Instead of opening a new MainActivity, ActivityManager is asked to finish back to
            // the activity whose simple class name matches MainActivity.
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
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
