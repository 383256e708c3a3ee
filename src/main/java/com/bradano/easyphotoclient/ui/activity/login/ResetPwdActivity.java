/*
 * Last step of a password reset. The phone number, the code and the earlier send_code answer come
 * from the extras of the launching Intent, while the user types a new password twice. The two
 * fields named etPhoneNumber and etVerifyCode are checked with checkPs, the same pair check
 * RegisterActivity applies to its passwords, and are sent as the last two arguments of reset_pwd.
 * A reset_pwd answer with status 200 opens LoginActivity and closes this screen.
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
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;

/**
 *重置密码页面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etPhoneNumber;
    protected EditText etVerifyCode;
    protected Button btnConfirm;

    private RegisterModel registerModel;
    private MsgBean msgBean;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // The model must exist before the confirm button can call reset_pwd.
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
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.reset_pwd));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The extras are read again on every confirm tap; the launching Intent must carry
            // extras, because getExtras() returns null when there are none.
            Bundle extras = getIntent().getExtras();
            // The MsgBean passed as "msg" supplies the code_id; if it is absent, an empty code_id
            // is sent.
            msgBean = (MsgBean) extras.getSerializable("msg");
            mobile = extras.getString("mobile");
            RegularlyUtils r = new RegularlyUtils(this);
            // checkPs is the only check here; the number and the code come from the extras and are
            // not checked again on this screen.
            if (!r.checkPs(etPhoneNumber,etVerifyCode).isPass()) {
                return;
            }
            // The arguments go in this order: mobile, the code from the extras, code_id, then the
            // first and the second password field.
            registerModel.reset_pwd(mobile,extras.getString("code"),(msgBean == null ? "" : msgBean.getData().getCode_id() + ""),etPhoneNumber.getText().toString(),etVerifyCode.getText().toString());
        }else if (v.getId()==R.id.iv_back){
            finish();
        }
    }

    @Override
    public void requestStart(int method) {

    }

    @Override
    public void requestSuccess(int method, Object o) {
        // The answer replaces the field, but the next confirm tap reads msgBean again from the
        // extras, so a failed attempt does not change the code_id that is sent.
        msgBean= (MsgBean) o;
        if (200==msgBean.getStatus()&&method==registerModel.reset_pwd){
            //跳转登录页面
            ActivityManager.getInstance().openActivity(this,LoginActivity.class);
            // This screen finishes after LoginActivity is opened, so back from the login screen
            // does not return to the reset form.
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
