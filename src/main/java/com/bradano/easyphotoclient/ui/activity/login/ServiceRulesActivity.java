/*
 * Shows the service agreement. onCreate creates the model, binds the views, sets the title and
 * then requests the rules. A result tagged with the model's service_rules code has its HTML
 * rendered in the web view. A failure only shows its message as a toast.
 */
package com.bradano.easyphotoclient.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ServiceRulesBean;
import com.bradano.easyphotoclient.model.RegisterModel;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.tencent.smtt.sdk.WebView;

public class ServiceRulesActivity extends BaseActivity implements View.OnClickListener,BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;

    private RegisterModel registerModel;
    private ServiceRulesBean serviceRulesBean;

    private WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_rules);
        // Must run first: it creates registerModel, which the request at the end of onCreate uses.
        initData();
        initView();
        initParams();
        // Sent after the views are bound, so wv is already set when the result comes back.
        registerModel.service_rules();

    }

    @Override
    public void initData() {
        registerModel = new RegisterModel(this,this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);

        wv = findViewById(R.id.wv);


    }

    @Override
    public void initParams() {
        tvTitle.setText("服务协议");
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
        // Only the service-rules result is handled; any other request code is ignored.
        if(requestcode == registerModel.service_rules){
            serviceRulesBean = (ServiceRulesBean) result;
            // The HTML goes in as it is (not URL-encoded), so "%" and "#" stay text; read as UTF-8.
            wv.loadDataWithBaseURL(null, serviceRulesBean.getData(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void requestFailed(int requestcode, String msg) {
        // On failure the message is toasted and the web view stays empty.
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }
    }
}
