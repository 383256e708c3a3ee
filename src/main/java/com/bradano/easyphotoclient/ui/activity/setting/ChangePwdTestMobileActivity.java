/*
 * First step of the password change: it verifies the phone by requesting an SMS code, then passes
 * the typed code and the server's code id to ChangePwdActivity. Tapping the code button checks the
 * number, detaches the button's listener, starts a CountDownAyncTask from 60 and posts a
 * send_message request through MyInfoModel. The countdown callbacks relabel the button on each
 * tick and reattach the listener when the count ends. A successful reply stores codeId, and
 * nextStep will not continue until that has happened. onDestroy cancels a countdown that is still
 * running.
 */
package com.bradano.easyphotoclient.ui.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.model.MyInfoModel;
import com.bradano.easyphotoclient.runnable.CountDownAyncTask;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.nohttplibrary.CustomizeRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * 描述：验证手机
 */
public class ChangePwdTestMobileActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, CountDownAyncTask.OnActionCallback {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etPhoneNumber;
    protected EditText etVerifyCode;
    protected Button btnGetVerifyCode;
    protected Button btnConfirm;

    /**
     * Null until the first code request; each new request replaces it with a fresh task.
     */
    private CountDownAyncTask countDownAyncTask;
    private MsgBean msgBean;
    private MyInfoModel myInfoModel;

    /**
     * Set only from a successful send_message reply; nextStep treats an empty value as "no code
     * requested yet".
     */
    private String codeId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownAyncTask != null) {
            if (!countDownAyncTask.isCancelled()) {
                countDownAyncTask.cancel(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mobile);
        myInfoModel = new MyInfoModel(this, this);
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
        tvTitle.setText(getResources().getString(R.string.test_mobile));
    }

    @Override
    public void handlerMessage(Message message) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_verify_code) {
            getVerifyCode();
        } else if (v.getId() == R.id.btn_confirm) {
            nextStep();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void getVerifyCode() {
        RegularlyUtils regularlyUtils = new RegularlyUtils(this);
        if (regularlyUtils.isMobile(etPhoneNumber).isPass()) {
            // Removing the listener blocks repeated code requests while the countdown runs;
            // countDownOnPostExecute attaches it again.
            btnGetVerifyCode.setOnClickListener(null);
            countDownAyncTask = new CountDownAyncTask(this);
            countDownAyncTask.execute(60);

            get_Code(etPhoneNumber.getText().toString());
        }
    }

    @Override
    public void countDownOnProgressUpdate(int time) {
        // time is the remaining count reported by the task, e.g. 59 shows the resend label with 59
        // in brackets.
        btnGetVerifyCode.setText("重新发送（" + time + "）");
    }

    @Override
    public void countDownOnPostExecute() {
        btnGetVerifyCode.setOnClickListener(this);
        btnGetVerifyCode.setText("获取验证码");
    }

    private void nextStep() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();

        // The checks run in order and stop at the first failure: empty phone, then missing codeId,
        // then empty code. For example, a typed code without a prior successful request still
        // fails on codeId.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(codeId)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("codeId", codeId);
            bundle.putString("code", etVerifyCode.getText().toString());
            ActivityManager.getInstance().openActivity(this, ChangePwdActivity.class, bundle);
        }
    }

    private void get_Code(String phone) {
        Map<String, String> params = new TreeMap<>();
        params.put("act", "send_message");
        params.put("mobile_phone", phone);
        params.put("send_type", "5");

        // Uses the same change_nike token as ChangePwdActivity; here requestSuccess treats that
        // token's reply as the send-code result.
        myInfoModel.request(CustomizeRequest.POST, "https://photoapp.example/index.php/User/index", myInfoModel.change_nike, params);
    }

    @Override
    public void requestStart(int token) {
    }

    @Override
    public void requestSuccess(int token, Object data) {
        if (token == myInfoModel.change_nike) {
            MsgBean msgBean = (MsgBean) data;
            // String.valueOf turns the returned id into text, which the next screen sends as its
            // code_id parameter.
            codeId = String.valueOf(msgBean.getData().getCode_id());
        }
    }

    @Override
    public void requestFinish(int token) {

    }

    @Override
    public void requestFailed(int token, String msg) {
        // On a failed send the countdown keeps running and codeId keeps any earlier value.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initData() {
    }
}
