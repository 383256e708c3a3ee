/*
 * Verifies the user's current mobile number before changing it: the user requests an SMS code,
 * waits out a 60-step countdown, enters the code and moves on to ChangeMobileActivity.
 * getVerifyCode validates the number, blocks the send button, starts CountDownAyncTask and posts
 * the send request. The task reports back through countDownOnProgressUpdate and
 * countDownOnPostExecute. The server's reply is kept in msgBean and passed, with the typed code,
 * to the next screen, which opens as this one finishes.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.model.MyInfoModel;
import com.bradano.easyphotoclient.runnable.CountDownAyncTask;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.nohttplibrary.CustomizeRequest;

import java.util.Map;
import java.util.TreeMap;

public class TestMobileActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, CountDownAyncTask.OnActionCallback {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etPhoneNumber;
    protected EditText etVerifyCode;
    protected Button btnGetVerifyCode;
    protected Button btnConfirm;
    /**
     * Set only when a code is requested; onDestroy and requestFailed cancel it.
     */
    private CountDownAyncTask countDownAyncTask;
    /**
     * Last reply from the send-code request, forwarded to ChangeMobileActivity on confirm. It
     * stays null until a reply arrives.
     */
    private MsgBean msgBean;
    private MyInfoModel myInfoModel;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy stops the countdown from calling back into views of a finished
        // activity.
        if(countDownAyncTask != null && !countDownAyncTask.isCancelled()){
            countDownAyncTask.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mobile);
        myInfoModel = new MyInfoModel(this,this);
        initView();
        initParams();
    }

    @Override
    public void initData() {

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
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_get_verify_code) {
            getVerifyCode();

        } else if (view.getId() == R.id.btn_confirm) {
            // Both checks must pass, in this order: a valid mobile number, then a non-empty code.
            if (new RegularlyUtils(this)
                    .isMobile(etPhoneNumber)
                    .isNull(etVerifyCode.getText().toString(), getResources().getString(R.string.input_code_number))
                    .isPass()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", msgBean);
                bundle.putString("code", etVerifyCode.getText().toString());
                ActivityManager.getInstance().openActivity(this, ChangeMobileActivity.class, bundle);
                // This screen finishes as the next one opens, so pressing back in
                // ChangeMobileActivity does not return here.
                finish();
            }
        }
    }

    private void getVerifyCode() {
        if(new RegularlyUtils(this).isMobile(etPhoneNumber).isPass()){
            // Removing the listener instead of disabling the button blocks repeat sends until
            // countDownOnPostExecute restores it.
            btnGetVerifyCode.setOnClickListener(null);
            countDownAyncTask = new CountDownAyncTask(this);
            // The 60 is passed to the task, and the values it reports appear in the button text as
            // the resend countdown.
            countDownAyncTask.execute(60);
            get_Code(etPhoneNumber.getText().toString());
        }
    }

    @Override
    public void countDownOnProgressUpdate(int i) {
        btnGetVerifyCode.setText("重新发送（"+i+"）");
    }

    @Override
    public void countDownOnPostExecute() {
        btnGetVerifyCode.setOnClickListener(this);
        btnGetVerifyCode.setText("获取验证码");
    }

    private void get_Code(String mobile) {
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("act", "send_message");
        paramsMap.put("mobile_phone", mobile);
        // The reply returns under MyInfoModel's change_nike tag, and requestSuccess does not check
        // the tag.
        paramsMap.put("send_type", "3");
        myInfoModel.request(CustomizeRequest.POST, "https://shop.example/index.php/User/index", myInfoModel.change_nike, paramsMap);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object o) {
        // Stored for any status, since the status branches take no action.
        msgBean = (MsgBean) o;
        if (200 == msgBean.getStatus()) {

        } else if (500 == msgBean.getStatus()) {

        }
    }

    @Override
    public void requestFailed(int tag, String msg) {
        // No code was sent: say why and let the user ask again at once.
        ToastUtil.showToast(this, msg);
        countDownAyncTask.cancel(true);
        // Reuses the countdown-finished handler to restore the listener and the button text.
        countDownOnPostExecute();
    }
}
