/*
 * Shows one order's details, fetched by order id, and offers pay, cancel, confirm-receipt and
 * retake actions that depend on the order's status. onCreate reads the id, binds the views and
 * sets up the two accessory lists with a blank loading state. It then posts a signed order_detail
 * request through OrderModel, and results come back to the ResultCallBack methods keyed by request
 * tag. A detail result fills every section in setUpView, while a successful cancel or
 * confirm-receipt broadcasts to the order list fragments and reloads the detail. The two bottom
 * buttons carry their action in their own label text, which onClick passes to invokeButtonFeature.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.OtherStuffDisplayOnOrderRVAdapter;
import com.bradano.easyphotoclient.adapter.XiangKuangDisplayOnOrderRVAdapter;
import com.bradano.easyphotoclient.bean.BaseEntity;
import com.bradano.easyphotoclient.bean.OrderDetailEntity;
import com.bradano.easyphotoclient.constants.OrderStatusEnum;
import com.bradano.easyphotoclient.constants.ReturnReceiptOrderStatusEnum;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.ui.fragment.MyOrderListFragment;
import com.bradano.easyphotoclient.ui.fragment.ReturnReceiptOrderFragment;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.dalmebex.utilslibrary.NumberUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderDetailActivity extends BaseActivity implements BaseModel.ResultCallBack {
    protected ImageView ivBack, ivExtra, ivLocation, ivOrder, ivCamera, ivOrderDetail, ivProduct, ivSuFengMo;
    protected TextView tvTitle, tvExtra, tvOrderStatus, tvOrderStatusHint, tvConsigneeHint, tvConsignee, tvConsigneePhoneHint,
            tvConsigneePhone, tvConsigneeAddressHint, tvConsigneeAddress, tvShippingTypeHint, tvShippingType, tvOrderNumberHint,
            tvOrderNumber, tvCreateTimeHint, tvCreateTime, tvPayTimeHint, tvPayTime, tvPhotoTypeHint, tvPhotoType,
            tvShopNameHint, tvShopName, tvShopPhone, tvOrderDetailHint, tvProductName, tvProductPrice, tvProductProperties,
            tvProductNumber, tvSuFengMo, tvSuFengMoPrice, tvSuFengMoCount, tvSuFengMoAmount, tvXiangKuang, tvOtherStuff, tvHuiZhi,
            tvHuiZhiAmount, tvShippingAmount, tvTotalAmountAmount, tvButton0, tvButton1;
    protected NestedScrollView srv;
    protected ConstraintLayout clProduct, clSuFengMo, clXiangKuang, clOtherStuff, clHuiZhi, clButtonArea;
    protected RecyclerView rvXiangKuang, rvOtherStuff;
    /**
     * Built in initData with this activity passed in as context and as the ResultCallBack, so
     * every request made here reports back to requestSuccess or requestFailed with its tag.
     */
    private OrderModel orderModel;
    /**
     * Read once from ParamHelper in initData and reused for the detail, cancel, confirm-receipt
     * and retake requests.
     */
    private String orderId;
    /**
     * Wraps the scroll view and shows BlankStatusView from initParams until the first successful
     * detail response calls showSuccess.
     */
    private LoadService loadService;
    /**
     * Latest detail response, null until the first success; pay and retake read it, and they are
     * reachable only through buttons that setUpView has labelled from it.
     */
    private OrderDetailEntity orderDetailEntity;
    /**
     * Created once in initParams and refilled with setEntityList on every reload.
     */
    private XiangKuangDisplayOnOrderRVAdapter xiangKuangRVAdapter;
    private OtherStuffDisplayOnOrderRVAdapter otherStuffRVAdapter;

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Order matters: initData supplies orderModel and orderId, initView binds the views that
        // initParams configures, and initParams registers loadService before loadData's response
        // can reach requestSuccess and call showSuccess on it.
        initData();
        initView();
        initParams();
        loadData();
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
        orderId = ParamHelper.getString("ORDER_ID");
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        // Only back and the two bottom buttons get this listener, and onClick dispatches on
        // exactly these three ids.
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderStatusHint = findViewById(R.id.tv_order_status_hint);
        ivLocation = findViewById(R.id.iv_location);
        tvConsigneeHint = findViewById(R.id.tv_consignee_hint);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvConsigneePhoneHint = findViewById(R.id.tv_consignee_phone_hint);
        tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddressHint = findViewById(R.id.tv_consignee_address_hint);
        tvConsigneeAddress = findViewById(R.id.tv_consignee_address);
        tvShippingTypeHint = findViewById(R.id.tv_shipping_type_hint);
        tvShippingType = findViewById(R.id.tv_shipping_type);
        ivOrder = findViewById(R.id.iv_order);
        tvOrderNumberHint = findViewById(R.id.tv_order_number_hint);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvCreateTimeHint = findViewById(R.id.tv_create_time_hint);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvPayTimeHint = findViewById(R.id.tv_pay_time_hint);
        tvPayTime = findViewById(R.id.tv_pay_time);
        tvPhotoTypeHint = findViewById(R.id.tv_photo_type_hint);
        tvPhotoType = findViewById(R.id.tv_photo_type);
        ivCamera = findViewById(R.id.iv_camera);
        tvShopNameHint = findViewById(R.id.tv_shop_name_hint);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvShopPhone = findViewById(R.id.tv_shop_phone);
        ivOrderDetail = findViewById(R.id.iv_order_detail);
        tvOrderDetailHint = findViewById(R.id.tv_order_detail_hint);
        ivProduct = findViewById(R.id.iv_product);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductPrice = findViewById(R.id.tv_product_price);
        tvProductProperties = findViewById(R.id.tv_product_properties);
        tvProductNumber = findViewById(R.id.tv_product_number);
        clProduct = findViewById(R.id.cl_product);
        tvSuFengMo = findViewById(R.id.tv_su_feng_mo);
        ivSuFengMo = findViewById(R.id.iv_su_feng_mo);
        tvSuFengMoPrice = findViewById(R.id.tv_su_feng_mo_price);
        tvSuFengMoCount = findViewById(R.id.tv_su_feng_mo_count);
        tvSuFengMoAmount = findViewById(R.id.tv_su_feng_mo_amount);
        clSuFengMo = findViewById(R.id.cl_su_feng_mo);
        tvXiangKuang = findViewById(R.id.tv_xiang_kuang);
        rvXiangKuang = findViewById(R.id.rv_xiang_kuang);
        clXiangKuang = findViewById(R.id.cl_xiang_kuang);
        tvOtherStuff = findViewById(R.id.tv_other_stuff);
        rvOtherStuff = findViewById(R.id.rv_other_stuff);
        clOtherStuff = findViewById(R.id.cl_other_stuff);
        tvHuiZhi = findViewById(R.id.tv_hui_zhi);
        tvHuiZhiAmount = findViewById(R.id.tv_hui_zhi_amount);
        clHuiZhi = findViewById(R.id.cl_hui_zhi);
        tvShippingAmount = findViewById(R.id.tv_shipping_amount);
        tvTotalAmountAmount = findViewById(R.id.tv_total_amount_amount);
        tvButton0 = findViewById(R.id.tv_button_0);
        tvButton0.setOnClickListener(this);
        tvButton1 = findViewById(R.id.tv_button_1);
        tvButton1.setOnClickListener(this);
        clButtonArea = findViewById(R.id.cl_button_area);
        srv = findViewById(R.id.srv);
    }

    @Override
    public void initParams() {
        // Title text reads "Order Details".
        tvTitle.setText("订单详情");
        // Nested scrolling is off so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        rvXiangKuang.setNestedScrollingEnabled(false);
        // Transparent gap of spacing_small pixels between rows.
        rvXiangKuang.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_small), android.R.color.transparent));
        xiangKuangRVAdapter = new XiangKuangDisplayOnOrderRVAdapter();
        rvXiangKuang.setAdapter(xiangKuangRVAdapter);
        rvOtherStuff.setNestedScrollingEnabled(false);
        rvOtherStuff.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_small), android.R.color.transparent));
        otherStuffRVAdapter = new OtherStuffDisplayOnOrderRVAdapter();
        rvOtherStuff.setAdapter(otherStuffRVAdapter);
        // Registering on srv lays the load status over the scroll content; BlankStatusView stays
        // until requestSuccess handles the detail tag.
        loadService = LoadSir.getDefault().register(srv);
        loadService.showCallback(BlankStatusView.class);
    }

    private void loadData() {
        // TreeMap keeps the keys in sorted order (act, order_id) for Md5SignUtils.signParamsMap,
        // which is called once every parameter is in.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("act", "order_detail");
        paramsMap.put("order_id", orderId);
        Md5SignUtils.signParamsMap(paramsMap);
        // The response comes back through requestSuccess or requestFailed with orderDetailTag;
        // this same method is reused as the refresh after cancel and confirm-receipt.
        orderModel.request(CustomizeRequest.POST, "https://photo-shop.example/index.php/Order/order_detail", orderModel.orderDetailTag, paramsMap);
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object obj) {
        // Tags tell apart the three requests this screen makes; a result with any other tag is
        // ignored.
        if (tag == orderModel.orderDetailTag) {
            orderDetailEntity = (OrderDetailEntity) obj;
            // setUpView runs before showSuccess so the content is already filled when the blank
            // layer is removed.
            setUpView();
            loadService.showSuccess();
        } else if (tag == orderModel.cancelOrderTag) {
            // The broadcast actions are the fragments' simple class names, so receivers registered
            // under those strings can refresh their lists; the detail is then reloaded to show the
            // new status.
            sendBroadcast(new Intent(MyOrderListFragment.class.getSimpleName()));
            sendBroadcast(new Intent(ReturnReceiptOrderFragment.class.getSimpleName()));
            // For cancel and confirm-receipt the result is read as a BaseEntity only for its
            // message.
            Toast.makeText(OrderDetailActivity.this, ((BaseEntity) obj).getMessage(), Toast.LENGTH_SHORT).show();
            loadData();

        } else if (tag == orderModel.confirmReceiveTag) {
            sendBroadcast(new Intent(MyOrderListFragment.class.getSimpleName()));
            sendBroadcast(new Intent(ReturnReceiptOrderFragment.class.getSimpleName()));
            Toast.makeText(OrderDetailActivity.this, ((BaseEntity) obj).getMessage(), Toast.LENGTH_SHORT).show();
            loadData();
        }
    }

    private void setUpView() {
        // Nothing to show until a detail response has been stored.
        if (orderDetailEntity == null) return;
        OrderDetailEntity.DataBean.OrderStatusBean orderStatusBean = orderDetailEntity.getData().getOrder_status();
        OrderDetailEntity.DataBean.DeliveryInformationBean deliveryInformationBean = orderDetailEntity.getData().getDelivery_information();
        OrderDetailEntity.DataBean.OrderInfoBean orderInfoBean = orderDetailEntity.getData().getOrder_info();
        OrderDetailEntity.DataBean.GoodsInfoBean goodsInfoBean = orderDetailEntity.getData().getGoods_info();
        // The accessories split into one plastic entry and two lists, frames and other goods, each
        // shown in its own section below.
        OrderDetailEntity.DataBean.AccessoriesBean.PlasticBean plasticBean = orderDetailEntity.getData().getAccessories().getPlastic();
        List<OrderDetailEntity.DataBean.AccessoriesBean.FrameBean> frameBeanList = orderDetailEntity.getData().getAccessories().getFrame();
        List<OrderDetailEntity.DataBean.AccessoriesBean.OtherGoodsBean> otherGoodsBeanList = orderDetailEntity.getData().getAccessories().getOther_goods();

        //订单状态
        tvOrderStatusHint.setText(orderStatusBean.getEnd_time());
        // An empty end time hides the hint line rather than leaving blank text.
        if (TextUtils.isEmpty(orderStatusBean.getEnd_time())) tvOrderStatusHint.setVisibility(View.GONE);
        String orderStatus = orderStatusBean.getOrder_status();
        String orderStatusForReturnReceipt = orderInfoBean.getHui_status();
        // Both raw status strings are mapped to enums; the return-receipt status is used only when
        // the order is a return-receipt order.
        OrderStatusEnum currentOrderStatus = OrderStatusEnum.getByValue(orderStatus);
        ReturnReceiptOrderStatusEnum currentReturnReceiptOrderStatus = ReturnReceiptOrderStatusEnum.getByValue(orderStatusForReturnReceipt);
        String shippingType = deliveryInformationBean.getDelivery_id();
        // Both buttons are hidden first because this method runs again on every reload and each
        // status branch only turns on the buttons it needs; without this a pay button could linger
        // after a cancel.
        tvButton0.setVisibility(View.GONE);
        tvButton1.setVisibility(View.GONE);
        // Is_hui "1" on the order info picks the return-receipt button rules; any other value,
        // including empty, picks the normal ones.
        if (TextUtils.equals(orderInfoBean.getIs_hui(), "1"))
            initReturnReceiptOrderButton(currentOrderStatus, currentReturnReceiptOrderStatus, shippingType);
        else initNormalOrderButton(currentOrderStatus, shippingType);

        //收货信息
        tvConsignee.setText(deliveryInformationBean.getReceiver());
        tvConsigneePhone.setText(deliveryInformationBean.getPhone());
        tvConsigneeAddress.setText(deliveryInformationBean.getAddress());
        tvShippingType.setText(deliveryInformationBean.getDelivery_type());
        // Delivery id "0" means self pickup, so the address is labelled as the pickup address
        // ("自提地址") instead of the shipping address ("寄送地址"); the same "0" test picks "待自提" over
        // "待收货" in the status text.
        if (TextUtils.equals(deliveryInformationBean.getDelivery_id(), "0"))
            tvConsigneeAddressHint.setText("自提地址：");
        else tvConsigneeAddressHint.setText("寄送地址：");

        //订单信息
        tvOrderNumber.setText(orderInfoBean.getOrder_number());
        tvCreateTime.setText(orderInfoBean.getAdd_time());
        // The pay time row is shown or hidden on each call, so an order paid before a reload gets
        // its row back.
        if (TextUtils.isEmpty(orderInfoBean.getPay_time())) {
            tvPayTimeHint.setVisibility(View.GONE);
            tvPayTime.setVisibility(View.GONE);
        } else {
            tvPayTimeHint.setVisibility(View.VISIBLE);
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime.setText(orderInfoBean.getPay_time());
        }
        tvPhotoType.setText(orderInfoBean.getOrder_type());

        //商家信息
        tvShopName.setText(orderDetailEntity.getData().getStore_name());
        tvShopPhone.setText(orderDetailEntity.getData().getStore_tel());

        //商品信息
        ImageUtils.getInstance().loadImage("https://photo-shop.example/" + goodsInfoBean.getImg(), ivProduct, UILDisplayOptions.defaultImageOptions);
        tvProductName.setText(goodsInfoBean.getImg_info_title());
        // Prices are the raw server strings with a "¥" prefix and "/份" (per copy) suffix; nothing
        // is parsed here.
        tvProductPrice.setText("¥" + goodsInfoBean.getImg_info_price() + "/份");
        tvProductProperties.setText(goodsInfoBean.getImg_info_size());
        tvProductNumber.setText("x" + goodsInfoBean.getTotal());

        //塑封膜
        if (TextUtils.isEmpty(plasticBean.getPlastic_totla()))
            clSuFengMo.setVisibility(View.GONE);
        else {
            float suFengMoPrice = Float.parseFloat(plasticBean.getPlastic_price());
            int count = Integer.parseInt(plasticBean.getPlastic_totla());
            clSuFengMo.setVisibility(View.VISIBLE);
            ImageUtils.getInstance().loadImage("https://photo-shop.example/" + plasticBean.getPlastic_img(), ivSuFengMo, ImageUtils.getInstance().imageloaderDefaultOptions);
            tvSuFengMoPrice.setText("¥" + plasticBean.getPlastic_price() + "/份");
            tvSuFengMoCount.setText(plasticBean.getPlastic_totla() + "份");
            // Amount is price times count, formatted to two decimal places by
            // NumberUtils.formatDecimal; for example price "1.5" and count "4" give 6.0 before
            // formatting.
            tvSuFengMoAmount.setText("¥" + NumberUtils.formatDecimal(suFengMoPrice * count, 2));
        }

        //相框
        if (frameBeanList.isEmpty()) clXiangKuang.setVisibility(View.GONE);
        else {
            xiangKuangRVAdapter.setEntityList(frameBeanList);
            xiangKuangRVAdapter.notifyDataSetChanged();
        }

        //其他配件
        if (otherGoodsBeanList.isEmpty()) clOtherStuff.setVisibility(View.GONE);
        else {
            otherStuffRVAdapter.setEntityList(otherGoodsBeanList);
            otherStuffRVAdapter.notifyDataSetChanged();
        }

        //回执和金额
        if (TextUtils.equals(goodsInfoBean.getIs_hui(), "1")) {
            clHuiZhi.setVisibility(View.VISIBLE);
            tvHuiZhiAmount.setText("¥" + goodsInfoBean.getHui_price());
        } else clHuiZhi.setVisibility(View.GONE);
        tvShippingAmount.setText("¥" + deliveryInformationBean.getDelivery_price());
        // The total shown is goods_price, the same value pay() later hands on as ORDER_AMOUNT.
        tvTotalAmountAmount.setText("¥" + goodsInfoBean.getGoods_price());
    }

    //回执订单的按钮状态
    private void initReturnReceiptOrderButton(OrderStatusEnum currentOrderStatus, ReturnReceiptOrderStatusEnum currentReturnReceiptOrderStatus, String shippingType) {
        switch (currentOrderStatus) {
            case NEED_TO_PAY:
                // While unpaid, the text comes from the return-receipt status rather than from the
                // order status.
                tvOrderStatus.setText(currentReturnReceiptOrderStatus.status);
                switch (currentReturnReceiptOrderStatus) {
                    // Verification passed: offer pay now and cancel.
                    case VERIFING_PASS:
                        tvButton0.setText("立即付款");
                        tvButton1.setText("取消订单");
                        tvButton0.setVisibility(View.VISIBLE);
                        tvButton1.setVisibility(View.VISIBLE);
                        break;
                    // Verification failed: offer a photo retake ("重拍") and cancel; any other
                    // return-receipt status leaves both buttons hidden.
                    case VERIFING_NOT_PASS:
                        tvButton0.setText("重拍");
                        tvButton1.setText("取消订单");
                        tvButton0.setVisibility(View.VISIBLE);
                        tvButton1.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case NEED_TO_SEND:
                tvOrderStatus.setText(currentOrderStatus.status);
                break;
            case NEED_TO_RECEIVE:
                // Self pickup (shippingType "0") reads "待自提", otherwise "待收货"; both allow
                // confirming receipt.
                tvOrderStatus.setText(TextUtils.equals(shippingType, "0") ? "待自提" : "待收货");
                tvButton0.setText("确认收货");
                tvButton0.setVisibility(View.VISIBLE);
                break;
            // Done and cancelled orders show only the status text, keeping the buttons setUpView
            // hid.
            case DONE:
                tvOrderStatus.setText(currentOrderStatus.status);
                break;
            case CANCEL:
                tvOrderStatus.setText(currentOrderStatus.status);
                break;
        }
    }

    //普通订单的按钮状态
    private void initNormalOrderButton(OrderStatusEnum currentOrderStatus, String shippingType) {
        tvOrderStatus.setText(currentOrderStatus.status);
        switch (currentOrderStatus) {
            case NEED_TO_PAY:
                tvButton0.setText("立即付款");
                tvButton1.setText("取消订单");
                tvButton0.setVisibility(View.VISIBLE);
                tvButton1.setVisibility(View.VISIBLE);
                break;
            case NEED_TO_RECEIVE:
                // Overrides the text set above to tell pickup apart from delivery.
                tvOrderStatus.setText(TextUtils.equals(shippingType, "0") ? "待自提" : "待收货");
                tvButton0.setText("确认收货");
                tvButton0.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void requestFailed(int tag, String errorMsg) {
        // A failure of any tag only shows the message; after a failed first load the blank status
        // view stays in place.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int tag) {

    }

    /**
     * Asks for confirmation before posting order_cancel; the negative button has a null listener,
     * so it only closes the dialog.
     */
    private void cancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认取消订单？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> paramsMap = new TreeMap<>();
                paramsMap.put("act", "order_cancel");
                paramsMap.put("order_id", orderId);
                Md5SignUtils.signParamsMap(paramsMap);
                // Success arrives as cancelOrderTag in requestSuccess, which broadcasts and
                // reloads the detail.
                orderModel.request(CustomizeRequest.POST, "https://photo-shop.example/index.php/Order/order_cancel", orderModel.cancelOrderTag, paramsMap);
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    private void pay() {
        // Hands the amount to the payment screen through ParamHelper under ORDER_AMOUNT before
        // opening it.
        ParamHelper.putString("ORDER_AMOUNT", orderDetailEntity.getData().getGoods_info().getGoods_price());
        ActivityManager.getInstance().openActivity(this, ChoosePaymentTypeActivity.class);
    }

    /**
     * Asks for confirmation, then posts order_consummation to mark the order as received.
     */
    private void confirmReceive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定已收到货物？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> paramsMap = new TreeMap<>();
                paramsMap.put("act", "order_consummation");
                paramsMap.put("order_id", orderId);
                Md5SignUtils.signParamsMap(paramsMap);
                // Success arrives as confirmReceiveTag in requestSuccess, which broadcasts and
                // reloads the detail.
                orderModel.request(CustomizeRequest.POST, "https://photo-shop.example/index.php/Order/order_consummation", orderModel.confirmReceiveTag, paramsMap);
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();

    }

    /**
     * Opens the camera to retake this order's photo, passing the photo size and order id through
     * ParamHelper.
     */
    private void retake() {
        String photoSize = orderDetailEntity.getData().getGoods_info().getImg_info_size();
        // The size text is split on a literal "*" (escaped for the regex), the first part taken as
        // width and the second as height, e.g. "35*45" gives 35 and 45.
        String[] photoSizeArr = photoSize.split("\\*");
        ParamHelper.putString("PHOTO_WIDTH_MM", photoSizeArr[0]);
        ParamHelper.putString("PHOTO_HEIGHT_MM", photoSizeArr[1]);
        ParamHelper.putString("ORDER_ID", orderId);
        // IS_RETAKE_PHOTO set to true marks the camera session as a retake for ORDER_ID.
        ParamHelper.putBoolean("IS_RETAKE_PHOTO", true);
        ActivityManager.getInstance().openActivity(this, CameraActivity.class);
    }

    /**
     * Maps a button's label to its action; the labels set in the two button methods must match
     * these strings exactly, and an unknown label does nothing.
     */
    private void invokeButtonFeature(String t) {
        switch (t) {
            case "立即付款":
                pay();
                break;
            case "取消订单":
                cancel();
                break;
            case "确认收货":
                confirmReceive();
                break;
            case "重拍":
                retake();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Button actions are chosen from the trimmed label, not the view id, so the same two
        // buttons serve every status.
        int vId = v.getId();
        if (vId == R.id.iv_back) finish();
        else if (vId == R.id.tv_button_0) invokeButtonFeature(tvButton0.getText().toString().trim());
        else if (vId == R.id.tv_button_1) invokeButtonFeature(tvButton1.getText().toString().trim());
    }
}
