/*
 * Changes the user's nickname. The text typed in etPhoneNumber must be non-empty before
 * change_nike is sent with it. On status 200 the server's message is toasted and the new nickname
 * is broadcast, followed by a profile refresh broadcast, then the screen closes. A non-200
 * response or a failed request is ignored, leaving the screen open with no message.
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
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;

public class ChangeNikeActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    /**
     * Despite its name, this field holds the nickname being typed.
     */
    protected EditText etPhoneNumber;
    protected Button btnConfirm;
    private MyInfoModel myInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nike);
        myInfoModel = new MyInfoModel(this,this);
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
        tvTitle.setText(getResources().getString(R.string.change_nike));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.btn_confirm){
            // The empty check takes the string and the hint text shown when it fails, so nothing
            // is sent for an empty field.
            if(new RegularlyUtils(this)
                    .isNull(etPhoneNumber.getText().toString(),getResources().getString(R.string.input_nike_hint))
                    .isPass()){
                myInfoModel.change_nike(etPhoneNumber.getText().toString());
            }
        }
    }

    @Override
    public void initData() {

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
        MsgBean msgBean = (MsgBean) result;
        // Only status 200 counts as success; any other status is dropped silently.
        if(200==msgBean.getStatus()){
            ToastUtil.showToast(this,msgBean.getMessage());
            // The nickname broadcast is read from the field at response time, so any edit made
            // while the request was pending is what gets sent.
            BroadcastUtil.sendCHANGE_NIKE(this,etPhoneNumber.getText().toString());
            BroadcastUtil.sendUPDATA_PERSON(this);
            finish();
        }
    }

    @Override
    public void requestFailed(int requestcode, String msg) {

    }
}
