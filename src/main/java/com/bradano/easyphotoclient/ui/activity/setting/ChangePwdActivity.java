/*
 * Final step of the password change: it takes the code and code id handed over by the
 * mobile-verification screen, checks the old, new and confirm password fields, and posts them with
 * the stored user id through MyInfoModel. The model reports back through the ResultCallBack
 * methods on this activity. On success LoginUtil.Logout is called, the stored user id is blanked,
 * a person-update broadcast is sent and activities are finished back to MainActivity. onCreate
 * runs initData before initView, so the model and the extras exist before any click can reach
 * change_pwd.
 */
package com.bradano.easyphotoclient.ui.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.model.MyInfoModel;
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.nohttplibrary.CustomizeRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * 描述：设置密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText etOldPwd;
    protected EditText etNewPwd;
    protected EditText etConfirmPwd;
    protected Button btnConfirm;

    private MyInfoModel myInfoModel;

    /**
     * Verification code and its server-side id from the launch extras; both stay null when the
     * intent has no extras and become empty strings when the extras lack these keys.
     */
    private String code;
    private String codeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        if (getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            code = bundle.getString("code","");
            codeId = bundle.getString("codeId","");
        }
        myInfoModel = new MyInfoModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getString(R.string.change_pwd_hint));
    }

    @Override
    public void handlerMessage(Message message) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_confirm) {
            RegularlyUtils regularlyUtils = new RegularlyUtils(this);
            // The chained checks run in order on one RegularlyUtils instance, and isPass reports
            // whether all of them passed; only then is the request sent.
            if (regularlyUtils.isNull(etOldPwd, "请输入原密码")
                    .checkPs(etNewPwd, etConfirmPwd)
                    .isPass()) {
                change_pwd(etOldPwd.getText().toString(),
                        etNewPwd.getText().toString(),
                        etConfirmPwd.getText().toString());
            }
        }
    }

    private void change_pwd(String old, String new_pwd, String confirm) {
        // A TreeMap keeps the parameter keys in sorted order whenever the map is iterated.
        Map<String, String> param = new TreeMap<>();
        param.put("act", "update_secret");
        param.put("user_id", new ShareUtil(this).GetContent("userid"));
        param.put("old_psd",old);
        param.put("new_psd", new_pwd);
        param.put("confirm_password", confirm);
        param.put("mobile_code", code);
        param.put("code_id", codeId);
        // requestSuccess uses the change_nike token to recognise the reply to this request.
        myInfoModel.request(CustomizeRequest.POST,
                "https://photoapp.example/index.php/User/index",
                myInfoModel.change_nike, param);
    }

    @Override
    public void requestStart(int token) {
    }

    @Override
    public void requestSuccess(int token, Object data) {
        if (token == myInfoModel.change_nike) {
            MsgBean msgBean = (MsgBean) data;

            // After a successful change the session is ended: LoginUtil.Logout runs and the stored
            // user id is set to an empty string before other screens are told the person data
            // changed.
            LoginUtil.Logout(this);
            new ShareUtil(this).SetContent("userid", "");

            BroadcastUtil.sendUPDATA_PERSON(this);
            Toast.makeText(this, msgBean.getMessage(), Toast.LENGTH_SHORT).show();
            // Finishes activities back to the one named by MainActivity's simple name, so this
            // screen and the verification step are closed.
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
        }
    }

    @Override
    public void requestFinish(int token) {
    }

    @Override
    public void requestFailed(int token, String msg) {
        // Failure only shows the server or network message; the fields keep their text, so the
        // user can correct them and press confirm again.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
