/*
 * Shows the result screen after a payment. On creation it posts the stored order id to the server,
 * and when the receive-info reply arrives it fills in the shipping label, receiver, phone, address
 * and total amount. The activity is its own result callback, so OrderModel reports back through
 * requestSuccess and requestFailed. Both leaving buttons and the system back key unwind the task
 * to MainActivity, so the user cannot step back into the payment screens.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ReceiveInfoEntity;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.OrderDetailActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.nohttplibrary.CustomizeRequest;

import java.util.Map;
import java.util.TreeMap;

public class PaySuccessActivity extends BaseActivity implements BaseModel.ResultCallBack {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected TextView tvTotalAmount;
    protected Button btnCheckOrder;
    protected Button btnHomepage;
    protected TextView tvConsignee;
    protected TextView tvPhone;
    protected TextView tvAddress;
    private TextView tvShippingWay;
    /**
     * Created in initData with this activity as both context and callback, and loadData needs it
     * set first.
     */
    private OrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // initData must run before loadData, which sends the request through orderModel. initView
        // must run before initParams, which writes to tvTitle and ivBack.
        initData();
        initView();
        initParams();
        loadData();
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        btnCheckOrder = findViewById(R.id.btn_check_order);
        btnCheckOrder.setOnClickListener(this);
        btnHomepage = findViewById(R.id.btn_homepage);
        btnHomepage.setOnClickListener(this);
        tvShippingWay = findViewById(R.id.tv_shipping_way);
    }

    @Override
    public void initParams() {
        tvTitle.setText("支付成功");
        // INVISIBLE rather than GONE keeps the title bar layout unchanged while removing the way
        // back, so leaving goes through the buttons or onBackPressed.
        ivBack.setVisibility(View.INVISIBLE);
    }

    private void loadData() {
        // The order id is read from ParamHelper rather than the intent, so it must be stored under
        // "ORDER_ID" before this screen opens.
        String ORDER_ID = ParamHelper.getString("ORDER_ID");
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("act", "pay_ok");
        paramsMap.put("order_id", ORDER_ID);
        // The reply comes back with loadReceiveInfoTag, which requestSuccess checks before casting
        // the payload.
        orderModel.request(CustomizeRequest.POST, "https://shop.example//index.php/Order/pay_ok", orderModel.loadReceiveInfoTag, paramsMap);
    }

    @Override
    public void requestSuccess(int tag, Object o) {
        // Replies with any other tag are ignored, since only this tag's payload is a
        // ReceiveInfoEntity.
        if (tag == orderModel.loadReceiveInfoTag) {
            setUpView((ReceiveInfoEntity) o);
        }
    }

    private void setUpView(ReceiveInfoEntity receiveInfo) {
        ReceiveInfoEntity.DataBean.DeliveryInformationBean deliveryInformation = receiveInfo.getData().getDelivery_information();
        //门店自提：门店地址
        //邮寄：邮寄地址
        if (TextUtils.equals(deliveryInformation.getDelivery_type(), "门店自提")) {
            tvShippingWay.setText("门店自提：");
        } else {
            tvShippingWay.setText("寄送地址：");
        }
        tvConsignee.setText(deliveryInformation.getReceiver());
        tvPhone.setText(deliveryInformation.getPhone());
        tvAddress.setText(deliveryInformation.getAddress());
        // The price is shown as returned with a yen sign in front, so a total of 58.00 shows as
        // ¥58.00.
        tvTotalAmount.setText("¥" + receiveInfo.getData().getTotal_price());
    }

    @Override
    public void requestFailed(int tag, String msg) {
        Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes every activity above MainActivity instead of closing only this one.
        ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_check_order){
            // Unwinding first and then opening the detail screen leaves MainActivity directly
            // beneath OrderDetailActivity on the stack.
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
            ActivityManager.getInstance().openActivity(this, OrderDetailActivity.class);
        }else if(view.getId() == R.id.btn_homepage){
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
        }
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
}
