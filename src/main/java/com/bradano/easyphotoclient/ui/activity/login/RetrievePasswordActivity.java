/*
 * Lets the user ask for a phone verification code and then carry it on to the password reset
 * screen. A send request checks the number first. It then detaches the send button's listener,
 * starts a countdown task at 60 and asks the model to send the code. Progress callbacks rewrite
 * the button label, and the final callback re-attaches the listener. requestSuccess keeps the
 * response only when its status is 200, and confirm forwards whatever is held at that moment.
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
import com.bradano.easyphotoclient.runnable.CountDownAyncTask;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;

/**
 * Screen for requesting a verification code by phone. It hands the send-code response, the
 * typed number and the typed code on to ResetPwdActivity.
 */
public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, CountDownAyncTask.OnActionCallback {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etPhoneNumber;
    protected EditText etVerifyCode;
    protected Button btnGetVerifyCode;
    protected Button btnConfirm;
    private RegisterModel registerModel;
    /**
     * Created anew on each accepted send request, so it is null until the first one.
     */
    private CountDownAyncTask countDownAyncTask;
    /**
     * Null until a send response with status 200 arrives; a later non-200 response clears it
     * again.
     */
    private MsgBean msgBean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownAyncTask!=null&&!countDownAyncTask.isCancelled()) {
            countDownAyncTask.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        // The model reports back to this activity through the ResultCallBack methods below.
        registerModel = new RegisterModel(this, this);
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
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.forget_password));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.btn_get_verify_code){
            getVerifyCode();
        }else if(v.getId() == R.id.btn_confirm){
            // Both the phone format and a non-empty code must pass before moving on. The bundle
            // carries the last accepted send-code response (null if none) under "msg", the typed
            // number under "mobile" and the typed code under "code".
            if (new RegularlyUtils(this)
                    .isMobile(etPhoneNumber)
                    .isNull(etVerifyCode, getResources().getString(R.string.input_code_number))
                    .isPass()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", msgBean);
                bundle.putString("mobile", etPhoneNumber.getText().toString());
                bundle.putString("code", etVerifyCode.getText().toString());
                ActivityManager.getInstance().openActivity(this, ResetPwdActivity.class, bundle);
                finish();
            }
        }
    }

    /**
     * Does nothing unless the number passes the mobile check.
     */
    private void getVerifyCode() {
        if(new RegularlyUtils(this).isMobile(etPhoneNumber).isPass()){
            // Detaching the listener blocks repeat taps, which would start a second countdown and
            // send again. countDownOnPostExecute restores it.
            btnGetVerifyCode.setOnClickListener(null);
            countDownAyncTask = new CountDownAyncTask(this);
            countDownAyncTask.execute(60);
            registerModel.send_code(etPhoneNumber.getText().toString(),"2");
        }
    }


    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int code) {

    }

    @Override
    public void requestFinish(int code) {

    }

    @Override
    public void requestSuccess(int requestcode, Object result) {
        msgBean = (MsgBean) result;
        // A refused send issued no code: nothing is forwarded then.
        if (msgBean.getStatus() != 200) msgBean = null;
    }

    @Override
    public void requestFailed(int requestcode, String msg) {

    }

    @Override
    public void countDownOnProgressUpdate(int progress) {
        btnGetVerifyCode.setText("重新发送（" + progress + "）");
    }

    @Override
    public void countDownOnPostExecute() {
        btnGetVerifyCode.setOnClickListener(this);
        btnGetVerifyCode.setText("获取验证码");
    }

    @Override
    public void initData() {

    }

}
