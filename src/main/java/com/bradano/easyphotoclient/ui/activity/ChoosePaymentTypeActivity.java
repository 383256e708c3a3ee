/*
 * Lets the user pay for the submitted order with WeChat Pay or Alipay. Tapping pay sends the order
 * number from ParamHelper, signed, to the server through orderModel, and requestSuccess routes the
 * reply by tag to the matching SDK call. The Alipay result comes back through baseHandler into
 * handlerMessage. The WeChat result arrives through a broadcast receiver that is registered when
 * needed and calls onWechatPaySuccess. Both success paths end in paySuccess, which refreshes the
 * order lists and moves to the success screen.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.AlipayInfoEntity;
import com.bradano.easyphotoclient.bean.WechatPayInfoEntity;
import com.bradano.easyphotoclient.constants.HandlerConstant;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.runnable.InvokeAlipayRunnable;
import com.bradano.easyphotoclient.tools.alipay.AlipayUtils;
import com.bradano.easyphotoclient.tools.wechat.WechatPayReceiver;
import com.bradano.easyphotoclient.tools.wechat.WechatUtils;
import com.bradano.easyphotoclient.ui.activity.mine.PaySuccessActivity;
import com.bradano.easyphotoclient.ui.fragment.MyOrderListFragment;
import com.bradano.easyphotoclient.ui.fragment.ReturnReceiptOrderFragment;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseHandler;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.ThreadPoolHelper;
import com.dalmebex.utilslibrary.Md5SignUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the model and receiver callbacks so that server replies and WeChat results are
 * delivered to this activity.
 */
public class ChoosePaymentTypeActivity extends BaseActivity implements BaseModel.ResultCallBack, WechatPayReceiver.OnActionCallback {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvAmount;
    protected RadioButton rbWechat;
    protected LinearLayout llWechat;
    protected RadioButton rbAlipay;
    protected LinearLayout llAlipay;
    protected Button btnPayNow;

    private BaseHandler baseHandler;
    private OrderModel orderModel;
    /**
     * Stays null until the first WeChat reply with SUCCESS, then is kept for the rest of the
     * activity's life.
     */
    private WechatPayReceiver wechatPayReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if a WeChat payment was started, and unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if(wechatPayReceiver != null){
            unregisterReceiver(wechatPayReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment_type);
        initData();
        initView();
        // initParams writes into views that initView finds, so initView must run first.
        initParams();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Only ALIPAY messages are handled, and obj is expected to hold the Alipay result map; any
        // failure status other than the cancel code is ignored.
        if (msg.what == HandlerConstant.ALIPAY) {
            Map<String, String> result = (Map<String, String>) msg.obj;
            if (AlipayUtils.resultCheck(this, result)) {
                paySuccess();
            } else {
                String resultStatus = result.get("resultStatus");
                if (TextUtils.equals(resultStatus, "6001")) {
                    // “6001”代表用户取消支付
                    ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
                    ActivityManager.getInstance().openActivity(this, OrderDetailActivity.class);
                }
            }
        }
    }

    @Override
    public void initData() {
        baseHandler = new BaseHandler(this);
        orderModel = new OrderModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvAmount = findViewById(R.id.tv_amount);
        rbWechat = findViewById(R.id.rb_wechat);
        llWechat = findViewById(R.id.ll_wechat);
        llWechat.setOnClickListener(this);
        rbAlipay = findViewById(R.id.rb_alipay);
        llAlipay = findViewById(R.id.ll_alipay);
        llAlipay.setOnClickListener(this);
        btnPayNow = findViewById(R.id.btn_pay_now);
        btnPayNow.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText("选择支付方式");
        // The amount is shown as the string stored under ORDER_AMOUNT, prefixed with a yuan sign;
        // if nothing is stored there, the shown value depends on ParamHelper.
        tvAmount.setText("¥" + ParamHelper.getString("ORDER_AMOUNT"));
    }

    private void pay() {
        // If neither option is checked, tapping pay does nothing.
        if (rbWechat.isChecked()) {
            loadWechatPayInfo();
        } else if (rbAlipay.isChecked()) {
            loadAlipayInfo();
        }
    }

    private void loadWechatPayInfo() {
        Map<String, String> params = new TreeMap<>();
        params.put("order_sn", ParamHelper.getString("SUBMIT_ORDER_SN"));
        // The return value is not used, so the map itself carries the signature, and every
        // parameter must be put in before this call.
        Md5SignUtils.signParamsMap(params);

        // The tag is how requestSuccess knows which entity type it receives.
        orderModel.request(0, "https://photo-shop.example/appapi.php/Wxpay/dowxpay", orderModel.loadWechatPayInfoTag, params);
    }


    private void loadAlipayInfo() {
        Map<String, String> params = new TreeMap<>();
        params.put("order_sn", ParamHelper.getString("SUBMIT_ORDER_SN"));
        Md5SignUtils.signParamsMap(params);

        orderModel.request(0, "https://photo-shop.example/appapi.php/Alipay/doalipay", orderModel.loadAlipayInfoTag, params);
    }

    @Override
    public void requestSuccess(int tag, Object obj) {
        if (tag == orderModel.loadAlipayInfoTag) {
            // The cast matches the tag, since each tag belongs to one request and one response
            // type.
            AlipayInfoEntity entity = (AlipayInfoEntity) obj;
            invokeAlipay(entity);
        } else if (tag == orderModel.loadWechatPayInfoTag) {
            WechatPayInfoEntity entity = (WechatPayInfoEntity) obj;
            invokeWechatPay(entity);
        }
    }

    @Override
    public void requestFailed(int tag, String tipMsg) {
        // Every failure only shows the model's message, and the user can tap pay again.
        Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {

    }

    private void invokeAlipay(AlipayInfoEntity entity) {
        // The Alipay order string is built from the notify URL, subject, trade number and fee that
        // the server returned.
        String orderInfo = AlipayUtils.createOrderStr(entity.getData().getNotify_url(),
                entity.getData().getSubject(), entity.getData().getOut_trade_no(),
                entity.getData().getTotal_fee(), true);

        InvokeAlipayRunnable invokeAlipayRunnable = new InvokeAlipayRunnable(this, baseHandler, orderInfo);
        // The SDK call runs on the thread pool, off the UI thread, and gets baseHandler so the
        // result can come back to this activity.
        ThreadPoolHelper.getInstance().submit(invokeAlipayRunnable);
    }

    private void invokeWechatPay(WechatPayInfoEntity entity) {
        WechatPayInfoEntity.DataBean data = entity.getData();
        // A return_code other than SUCCESS stops here, and the code itself is shown as the toast
        // text.
        if (TextUtils.equals(data.getReturn_code(), "SUCCESS")) {
            // Registering only once means repeated pay taps reuse the same receiver for the
            // WECHAT_PAY action and do not add duplicates.
            if (wechatPayReceiver == null) {
                IntentFilter intentFilter = new IntentFilter("WECHAT_PAY");
                wechatPayReceiver = new WechatPayReceiver(this);
                registerReceiver(wechatPayReceiver, intentFilter);
            }
            WechatUtils.getInstance().invoke(data.getAppid(), data.getMch_id(), data.getPrepay_id(),
                    data.getPackages(), data.getNonce_str(), data.getTimestamp(), data.getSign());
        } else {
            Toast.makeText(this, data.getReturn_code(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWechatPaySuccess() {
        paySuccess();
    }

    private void paySuccess() {
        // The action strings are the fragments' simple class names, which tells those order lists
        // to reload.
        sendBroadcast(new Intent(MyOrderListFragment.class.getSimpleName()));
        sendBroadcast(new Intent(ReturnReceiptOrderFragment.class.getSimpleName()));
        // Finishing down to MainActivity before opening the success page keeps this screen out of
        // the back stack.
        ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
        ActivityManager.getInstance().openActivity(this, PaySuccessActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_wechat) {
            // The two radio buttons sit in separate layouts, so checking one does not clear the
            // other, and the click handler keeps them exclusive.
            rbWechat.setChecked(true);
            rbAlipay.setChecked(false);
        } else if (v.getId() == R.id.ll_alipay) {
            rbAlipay.setChecked(true);
            rbWechat.setChecked(false);
        } else if (v.getId() == R.id.btn_pay_now) {
            pay();
        }
    }
}
