/*
 * Account registration screen with a 60-second resend timer for the verification code. onClick
 * first copies every input into string fields and then dispatches on the tapped view. The
 * send-code link checks the number, turns itself off, starts CountDownAyncTask and requests a
 * code. The register link checks number, code and password pair, requires the service-rules box
 * and calls register with the code_id kept from the send_code answer. The countdown reports
 * through countDownOnProgressUpdate and countDownOnPostExecute, which turns the link back on;
 * onDestroy cancels a countdown still running. A register answer with status 200 logs the user in
 * and moves on to RegisterSuccessActivity.
 */
package com.bradano.easyphotoclient.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.model.RegisterModel;
import com.bradano.easyphotoclient.runnable.CountDownAyncTask;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, CountDownAyncTask.OnActionCallback {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etMobileNumber;
    protected TextView tvSendCode;
    protected EditText etCodeNumber;
    protected EditText etShopId;
    protected EditText etPwd;
    protected EditText etConfirmPwd;
    protected CheckBox cbServiceRules;
    protected TextView tvRegister;
    protected TextView tvAlreadyHaveNumber;
    protected TextView tvConfirmPwdHint;
    protected TextView tvServiceRules;

    private RegisterModel registerModel;
    private CountDownAyncTask countDownAyncTask;
    private String mobile_number;
    private String code_number;
    private String shop_id;
    private String pwd;
    private String confirm_pwd;
    private MsgBean msgBean;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownAyncTask is null when no code was ever requested; otherwise a countdown still
        // running is cancelled so it stops updating tvSendCode.
        if (countDownAyncTask != null && !countDownAyncTask.isCancelled()) {
            countDownAyncTask.cancel(true);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Here initData runs first, so registerModel exists before initView attaches the click
        // listeners.
        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        registerModel = new RegisterModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        etMobileNumber = findViewById(R.id.et_mobile_number);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvSendCode.setOnClickListener(this);
        etCodeNumber = findViewById(R.id.et_code_number);
        etShopId = findViewById(R.id.et_shop_id);
        etPwd = findViewById(R.id.et_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        cbServiceRules = findViewById(R.id.cb_service_rules);
        cbServiceRules.setOnClickListener(this);
        tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tvAlreadyHaveNumber = findViewById(R.id.tv_already_have_number);
        tvAlreadyHaveNumber.setOnClickListener(this);
        tvConfirmPwdHint = findViewById(R.id.tv_confirm_pwd_hint);
        tvServiceRules = findViewById(R.id.tv_service_rules);
        tvServiceRules.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.register));
    }

    @Override
    public void onClick(View v) {
        // The inputs are read on every tap, even back, so getVerifyCode and register use the text
        // as it stands at the moment of the tap.
        mobile_number = etMobileNumber.getText().toString();
        code_number = etCodeNumber.getText().toString();
        shop_id = etShopId.getText().toString();
        pwd = etPwd.getText().toString();
        confirm_pwd = etConfirmPwd.getText().toString();
        if (v.getId() == R.id.iv_back) {//返回
            finish();
        } else if (v.getId() == R.id.tv_send_code) {//发送验证码
            getVerifyCode();
        } else if (v.getId() == R.id.tv_register) {//注册
            RegularlyUtils r = new RegularlyUtils(this);
            // The checks run in chain order: phone format, non-empty code, then checkPs on the two
            // password fields; any failure returns before the rules box is looked at.
            if (!r.isMobile(etMobileNumber)
                    .isNull(etCodeNumber, getResources().getString(R.string.input_code_number))
                    .checkPs(etPwd, etConfirmPwd)
                    .isPass()) {
                return;
            }
            // The box is checked only after the fields pass, so the read-rule toast appears only
            // when the inputs are valid.
            if (!cbServiceRules.isChecked()) {
                ToastUtil.showToast(this, getResources().getString(R.string.read_rule));
                return;
            }

            // Without an earlier send_code answer, msgBean is null and an empty code_id is sent.
            registerModel.register(mobile_number, code_number, pwd, confirm_pwd, (msgBean == null ? "" : msgBean.getData().getCode_id() + ""));
        } else if (v.getId() == R.id.tv_already_have_number) {//已有账号？
            finish();
        } else if (v.getId() == R.id.tv_service_rules) {//服务条款
            ActivityManager.getInstance().openActivity(this, ServiceRulesActivity.class);
        }
    }

    private void getVerifyCode() {
        RegularlyUtils r = new RegularlyUtils(this);
        // The check reads etMobileNumber directly, while the request below sends mobile_number,
        // which onClick filled from the same field just before.
        if (!r.isMobile(etMobileNumber).isPass()) {
            return;
        }
        // Removing the listener blocks repeated code requests until countDownOnPostExecute puts it
        // back.
        tvSendCode.setOnClickListener(null);
        countDownAyncTask = new CountDownAyncTask(this);
        countDownAyncTask.execute(60);//开启60秒倒计时
        //给后台发送验证码请求
        registerModel.send_code(mobile_number, "1");
    }

    @Override
    public void requestStart(int method) {

    }

    @Override
    public void requestSuccess(int method, Object o) {
        // Only the send_code answer carries the code_id that the registration sends.
        MsgBean msgBean = (MsgBean) o;
        // A later send_code answer replaces the earlier one, so the newest code_id is the one sent
        // with register.
        if (method == registerModel.send_code) this.msgBean = msgBean;
        // Only a register answer with status 200 acts; other statuses, and failures (requestFailed
        // is empty), leave the form as it is.
        if (200 == msgBean.getStatus() && method == registerModel.register) {
            //注册成功之前将获取到的用户id保存下来
            new ShareUtil(this).SetContent("userid", msgBean.getData().getUser_id());
            // The user counts as logged in as soon as registration succeeds, before the success
            // screen is shown.
            LoginUtil.LoginOK(this, msgBean.getData().getUser_id());

            // This screen finishes after opening the success page, so back does not return to the
            // filled-in form.
            ActivityManager.getInstance().openActivity(RegisterActivity.this, RegisterSuccessActivity.class);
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

    @Override
    public void countDownOnProgressUpdate(int currentSecond) {
        // For example, currentSecond 42 shows "重新发送（42）" on the link while it cannot be tapped.
        tvSendCode.setText("重新发送（" + currentSecond + "）");
    }

    @Override
    public void countDownOnPostExecute() {
        // Turning the listener back on, together with resetting the label, makes the link usable
        // again once the countdown has ended.
        tvSendCode.setOnClickListener(this);
        tvSendCode.setText("发送验证码");
    }
}
