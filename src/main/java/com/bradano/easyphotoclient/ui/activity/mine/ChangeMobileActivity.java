/*
 * Changes the account's phone number using a verification result passed in by the previous screen.
 * initParams reads the "msg" bundle (the send-code response) and the "code" string from the intent
 * extras. Confirm checks the new number and sends it with that code and the code_id from the
 * response. On status 200 the screen broadcasts a profile refresh and the new number, then closes.
 * A non-200 response or a failure leaves the screen open with no message.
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
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etPhoneNumber;
    protected Button btnConfirm;

    private MyInfoModel myInfoModel;
    /**
     * Send-code response from the extras; its data supplies the code_id for the change request.
     */
    private MsgBean msgBean;
    /**
     * Verification code from the extras, sent unchanged with the request.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        myInfoModel=new MyInfoModel(this,this);
        initView();
        initParams();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);

        etPhoneNumber = findViewById(R.id.et_phone_number);

        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getString(R.string.change_mobile));
        // Requires extras that carry a non-null "msg" bundle, because the confirm click reads
        // msgBean.getData() without a check.
        Bundle extras = getIntent().getExtras();
        msgBean = (MsgBean) extras.getSerializable("msg");
        code = extras.getString("code");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.btn_confirm){
            if(new RegularlyUtils(this).isMobile(etPhoneNumber).isPass()){
                // code_id is turned into a string by appending "" before it is sent.
                myInfoModel.change_mobile(etPhoneNumber.getText().toString(),code,msgBean.getData().getCode_id()+"");
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void requestStart(int code) {

    }

    @Override
    public void requestFinish(int code) {

    }

    @Override
    public void requestSuccess(int requestcode, Object result) {
        // This local variable hides the msgBean field; the stored send-code response stays as it
        // was.
        MsgBean msgBean = (MsgBean) result;
        if(200==msgBean.getStatus()){
            BroadcastUtil.sendUPDATA_PERSON(this);
            // The number broadcast is read from the field when the response arrives, not when it
            // was sent.
            BroadcastUtil.sendCHANGE_PHONE(this,etPhoneNumber.getText().toString());
            finish();
        }
    }

    @Override
    public void requestFailed(int requestcode, String msg) {

    }
}
