/*
 * Builds the order-confirmation screen for a photo print order from choices earlier screens stored
 * in ParamHelper (shop, uploaded images, print size, lamination film, frames, other goods).
 * onCreate binds views, fills the static sections, then asks the server for delivery options and
 * saved addresses; that reply, routed by tag in requestSuccess, fills the shipping list and
 * address and computes the first total. The shipping and image adapters call back into this
 * activity whenever the user changes a choice, and each callback reruns countTotalAmount. submit
 * builds a signed parameter map, records the total, detaches the submit listener until
 * requestFinish, and on success hands the order ids and amount through ParamHelper to the payment
 * screen.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.OtherStuffDisplayOnFillOrderRVAdapter;
import com.bradano.easyphotoclient.adapter.ShengHuoZhaoFillInOrderImageRVAdapter;
import com.bradano.easyphotoclient.adapter.ShengHuoZhaoShippingWayAdapter;
import com.bradano.easyphotoclient.adapter.XiangKuangDisplayOnFillOrderRVAdapter;
import com.bradano.easyphotoclient.bean.CheckoutShengHuoZhaoOrderEntity;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.bean.SubmitOrderEntity;
import com.bradano.easyphotoclient.bean.SubmitOrderImageEntity;
import com.bradano.easyphotoclient.bean.SubmitShengHuoZhaoOrderOtherStuffEntity;
import com.bradano.easyphotoclient.bean.SubmitShengHuoZhaoOrderXiangKuangEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.mine.ReceiveAddressActivity;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.dalmebex.utilslibrary.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 填写生活照订单
 */
public class FillInShengHuoZhaoOrderActivity extends BaseActivity implements BaseModel.ResultCallBack,
        ShengHuoZhaoShippingWayAdapter.OnActionCallback, ShengHuoZhaoFillInOrderImageRVAdapter.OnActionCallback {

    /**
     * Request code used when opening the address list; onActivityResult only accepts a returned
     * address when the code matches.
     */
    private static final int CHOOSE_RECEIVE_ADDRESS = 0x400;

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected RecyclerView rvImage;
    protected TextView tvShopNameHint;
    protected TextView tvShopName;
    protected TextView tvHuizhi;
    protected TextView tvShipping;
    protected TextView tvDistance;
    protected ImageView ivSuFengMoLine;
    protected TextView tvSuFengMoHint;
    protected ImageView ivSuFengMo;
    protected TextView tvSuFengMoPrice;
    protected TextView tvSuFengMoCount;
    protected ConstraintLayout clSuFengMo;
    protected ImageView ivXiangKuangLine;
    protected TextView tvXiangKuangHint;
    protected RecyclerView rvXiangKuang;
    protected ConstraintLayout clXiangKuang;
    protected ImageView ivOtherStuffLine;
    protected TextView tvOtherStuffHint;
    protected RecyclerView rvOtherStuff;
    protected ConstraintLayout clOtherStuff;
    protected RecyclerView rvShippingWay;
    protected ImageView ivLocation;
    protected TextView tvConsignee;
    protected TextView tvConsigneePhone;
    protected TextView tvConsigneeAddress;
    protected ImageView ivAddressInto;
    protected ImageView ivConsigneeAddressBottomLine;
    protected ConstraintLayout clConsigneeAddress;
    protected ImageView ivPickLocation;
    protected TextView tvPickLocationHint;
    protected TextView tvPickLocationAddress;
    protected ImageView ivPickLocationBottomLine;
    protected ConstraintLayout clPickLocation;
    protected LinearLayout llContentRoot;
    protected NestedScrollView nsv;
    protected TextView tvTotalAmount;
    protected TextView tvSubmit;

    /**
     * Created only in setUpView after the checkout reply arrives; onClick checks it for null, so
     * submit cannot run before delivery options exist.
     */
    private ShengHuoZhaoShippingWayAdapter shippingWayAdapter;
    private ShengHuoZhaoFillInOrderImageRVAdapter imageRVAdapter;
    private OtherStuffDisplayOnFillOrderRVAdapter otherStuffRVAdapter;
    private XiangKuangDisplayOnFillOrderRVAdapter xiangKuangRVAdapter;
    /**
     * Reply of the fill_order request, set in requestSuccess and read by setUpView for delivery
     * options and saved addresses.
     */
    private CheckoutShengHuoZhaoOrderEntity checkoutShengHuoZhaoOrderEntity;
    private OrderModel orderModel;

    /**
     * Wraps llContentRoot so the content can show a blank status view until the checkout reply
     * arrives.
     */
    private LoadService llContentLoadService;

    // 选中的收货地址
    private String chosenAddressId = "";
    // 已提交订单的总价
    private float submittedAmount;

    /**
     * Copies the name, mobile and address extras returned by the address picker into the consignee
     * views and keeps address_id for submit; a cancelled result or another request code leaves the
     * current address unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CHOOSE_RECEIVE_ADDRESS) {
            tvConsignee.setText(data.getStringExtra("name"));
            tvConsigneePhone.setText(data.getStringExtra("mobile"));
            tvConsigneeAddress.setText(data.getStringExtra("address"));
            chosenAddressId = data.getStringExtra("address_id");
        }
    }

    /**
     * Order matters: initParams needs the views bound in initView, and checkoutOrder needs the
     * model created in initData; the first total is computed only after the checkout reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_sheng_huo_zhao_order);
        initData();
        initView();
        initParams();
        checkoutOrder();
    }

    @Override
    public void initData() {
        // Passing this activity lets the model report progress and results to the ResultCallBack
        // methods below.
        orderModel = new OrderModel(this, this);
    }

    @Override
    public void initView() {
        // Only the back icon, the consignee address row and the submit text get click listeners,
        // and all three are routed through onClick.
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        rvImage = findViewById(R.id.rv_image);
        tvShopNameHint = findViewById(R.id.tv_shop_name_hint);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvHuizhi = findViewById(R.id.tv_huizhi);
        tvShipping = findViewById(R.id.tv_shipping);
        tvDistance = findViewById(R.id.tv_distance);
        ivSuFengMoLine = findViewById(R.id.iv_su_feng_mo_line);
        tvSuFengMoHint = findViewById(R.id.tv_su_feng_mo_hint);
        ivSuFengMo = findViewById(R.id.iv_su_feng_mo);
        tvSuFengMoPrice = findViewById(R.id.tv_su_feng_mo_price);
        tvSuFengMoCount = findViewById(R.id.tv_su_feng_mo_count);
        clSuFengMo = findViewById(R.id.cl_su_feng_mo);
        ivXiangKuangLine = findViewById(R.id.iv_xiang_kuang_line);
        tvXiangKuangHint = findViewById(R.id.tv_xiang_kuang_hint);
        rvXiangKuang = findViewById(R.id.rv_xiang_kuang);
        clXiangKuang = findViewById(R.id.cl_xiang_kuang);
        ivOtherStuffLine = findViewById(R.id.iv_other_stuff_line);
        tvOtherStuffHint = findViewById(R.id.tv_other_stuff_hint);
        rvOtherStuff = findViewById(R.id.rv_other_stuff);
        clOtherStuff = findViewById(R.id.cl_other_stuff);
        rvShippingWay = findViewById(R.id.rv_shipping_way);
        ivLocation = findViewById(R.id.iv_location);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddress = findViewById(R.id.tv_consignee_address);
        ivAddressInto = findViewById(R.id.iv_address_into);
        ivConsigneeAddressBottomLine = findViewById(R.id.iv_consignee_address_bottom_line);
        clConsigneeAddress = findViewById(R.id.cl_consignee_address);
        clConsigneeAddress.setOnClickListener(this);
        ivPickLocation = findViewById(R.id.iv_pick_location);
        tvPickLocationHint = findViewById(R.id.tv_pick_location_hint);
        tvPickLocationAddress = findViewById(R.id.tv_pick_location_address);
        ivPickLocationBottomLine = findViewById(R.id.iv_pick_location_bottom_line);
        clPickLocation = findViewById(R.id.cl_pick_location);
        llContentRoot = findViewById(R.id.ll_content_root);
        nsv = findViewById(R.id.nsv);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * Fills the sections that do not depend on the server from ParamHelper keys written by earlier
     * screens, and leaves the shipping list without an adapter until the checkout reply.
     */
    @Override
    public void initParams() {
        tvTitle.setText("确定订单");
        tvShopName.setText(ParamHelper.getString("CHOSEN_SHOP_NAME"));
        tvDistance.setText(ParamHelper.getString("CHOSEN_SHOP_DISTANCE"));
        // Only the exact string "1" shows the receipt and shipping labels; any other value,
        // including a missing one, hides them.
        tvHuizhi.setVisibility(TextUtils.equals(
                ParamHelper.getString("CHOSEN_SHOP_RETURN_RECEIPT"), "1") ? View.VISIBLE : View.GONE);
        tvShipping.setVisibility(TextUtils.equals(
                ParamHelper.getString("CHOSEN_SHOP_SHIPPING_WAY"), "1") ? View.VISIBLE : View.GONE);
        // 照片列表
        rvImage.setNestedScrollingEnabled(false);
        rvImage.addItemDecoration(new NormalLLRVDecoration(this,
                getResources().getDimensionPixelSize(R.dimen.spacing_line), R.color.grey_f2));
        imageRVAdapter = new ShengHuoZhaoFillInOrderImageRVAdapter(this);
        // The image paths are cast from ParamHelper without a check; their count sets the initial
        // film count below, and submit pairs them by index with the adapter's print counts.
        List<String> imageList = (List<String>) ParamHelper.getObject("UPLOADED_IMAGE_LIST");
        imageRVAdapter.setEntityList(imageList);
        rvImage.setAdapter(imageRVAdapter);
        // 塑封膜
        boolean isNeedSuFengMo = ParamHelper.getBoolean("IS_NEED_SU_FENG_MO");
        ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean plasticBean =
                (ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean) ParamHelper.getObject("CHOSEN_SU_FENG_MO");
        // The film row shows only when film was requested and a film bean was stored; the same two
        // conditions gate its price in countTotalAmount and its id in submit, so all three must
        // change together.
        if (isNeedSuFengMo && plasticBean != null) {
            // The film's image path from the bean is appended to the server's base address before
            // loading.
            ImageUtils.getInstance().loadImage("https://photo-service.example/" + plasticBean.getPlastic_img(), ivSuFengMo, UILDisplayOptions.defaultImageOptions);
            // The row shows the price_unit text, while countTotalAmount charges using
            // plastic_price.
            tvSuFengMoPrice.setText(plasticBean.getPrice_unit());
            // Starts as one per image, e.g. three images show x3; countTotalAmount later
            // overwrites it with the summed print counts.
            tvSuFengMoCount.setText("x" + imageRVAdapter.getEntityList().size());
            clSuFengMo.setVisibility(View.VISIBLE);
            ivSuFengMo.setVisibility(View.VISIBLE);
            ivSuFengMoLine.setVisibility(View.VISIBLE);
        } else {
            clSuFengMo.setVisibility(View.GONE);
            ivSuFengMo.setVisibility(View.GONE);
            ivSuFengMoLine.setVisibility(View.GONE);
        }
        // 相框
        List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean> xiangKuangList =
                (List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean>) ParamHelper.getObject("CHOSEN_XIANG_KUANG");
        rvXiangKuang.setNestedScrollingEnabled(false);
        rvXiangKuang.addItemDecoration(new NormalLLRVDecoration(FillInShengHuoZhaoOrderActivity.this,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        xiangKuangRVAdapter = new XiangKuangDisplayOnFillOrderRVAdapter();
        xiangKuangRVAdapter.setEntityList(xiangKuangList);
        rvXiangKuang.setAdapter(xiangKuangRVAdapter);
        // The frame section and its divider hide when the list is missing or empty; the adapter
        // still receives the list as it is.
        if (xiangKuangList == null || xiangKuangList.isEmpty()) {
            clXiangKuang.setVisibility(View.GONE);
            ivXiangKuangLine.setVisibility(View.GONE);
        } else {
            clXiangKuang.setVisibility(View.VISIBLE);
            ivXiangKuangLine.setVisibility(View.VISIBLE);
        }

        // 其他商品
        List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean> otherStuffList =
                (List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean>) ParamHelper.getObject("CHOSEN_OTHER_STUFF");
        rvOtherStuff.setNestedScrollingEnabled(false);
        rvOtherStuff.addItemDecoration(new NormalLLRVDecoration(FillInShengHuoZhaoOrderActivity.this,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        otherStuffRVAdapter = new OtherStuffDisplayOnFillOrderRVAdapter();
        otherStuffRVAdapter.setEntityList(otherStuffList);
        rvOtherStuff.setAdapter(otherStuffRVAdapter);
        // Same rule as frames: the other-goods section hides for a missing or empty list.
        if (otherStuffList == null || otherStuffList.isEmpty()) {
            clOtherStuff.setVisibility(View.GONE);
            ivOtherStuffLine.setVisibility(View.GONE);
        } else {
            clOtherStuff.setVisibility(View.VISIBLE);
            ivOtherStuffLine.setVisibility(View.VISIBLE);
        }
        // Decoration is set now, but this list gets its adapter only in setUpView once delivery
        // options arrive.
        rvShippingWay.setNestedScrollingEnabled(false);
        rvShippingWay.addItemDecoration(new NormalLLRVDecoration(FillInShengHuoZhaoOrderActivity.this,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));

        // Registration happens after the content is built, and the blank status view stays until
        // requestSuccess calls showSuccess for the checkout reply.
        llContentLoadService = LoadSir.getDefault().register(llContentRoot);
        llContentLoadService.showCallback(BlankStatusView.class);
    }

    /**
     * Requests delivery options and saved addresses for the chosen shop and the stored user id;
     * the TreeMap keeps keys sorted when the map is signed.
     */
    private void checkoutOrder() {
        String shopId = ParamHelper.getString("CHOSEN_SHOP_ID");
        String userId = new ShareUtil(FillInShengHuoZhaoOrderActivity.this).GetContent("userid");
        Map<String, String> map = new TreeMap<>();
        map.put("act", "fill_order");
        map.put("store_id", shopId);
        map.put("user_id", userId);
        // Signing runs after every parameter is in the map, the same order submit follows.
        Md5SignUtils.signParamsMap(map);
        // The reply comes back tagged with checkOutShengHuoZhaoOrderTag, which requestSuccess uses
        // to route it.
        orderModel.request(CustomizeRequest.POST, "https://photo-service.example/index.php/Live/fill_order",
                orderModel.checkOutShengHuoZhaoOrderTag, map);
    }

    /**
     * Routes replies by tag. For checkout, setUpView must run before countTotalAmount because the
     * total reads the checked item from shippingWayAdapter, which setUpView creates. For submit,
     * the order id, order sn and submitted total are stored for the payment screen before
     * navigating.
     */
    @Override
    public void requestSuccess(int tag, Object result) {
        if (tag == orderModel.checkOutShengHuoZhaoOrderTag) {
            checkoutShengHuoZhaoOrderEntity = (CheckoutShengHuoZhaoOrderEntity) result;
            setUpView();
            // 计算总价
            countTotalAmount();
            llContentLoadService.showSuccess();
        } else if (tag == orderModel.submitOrderTag) {
            SubmitOrderEntity entity = (SubmitOrderEntity) result;
            ParamHelper.putString("ORDER_ID", entity.getData().getOrder_id());
            ParamHelper.putString("SUBMIT_ORDER_SN", entity.getData().getOrder_sn());
            // Uses the total captured in submit rather than recomputing, so the payment screen
            // gets the amount that was sent, e.g. 26.0 is stored as "26.0".
            ParamHelper.putString("ORDER_AMOUNT", String.valueOf(submittedAmount));
            // The activity stack is unwound to MainActivity, named by its simple class name,
            // before the payment screen opens.
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
            ActivityManager.getInstance().openActivity(this, ChoosePaymentTypeActivity.class);
        }
    }

    /**
     * Shows the server's message only; the submit listener is restored separately in
     * requestFinish.
     */
    @Override
    public void requestFailed(int tag, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing happens when a request starts; the loading state comes from the blank status view
     * set in initParams.
     */
    @Override
    public void requestStart(int tag) {

    }

    /**
     * Reattaches the submit listener that submit removed, so the button works again after the
     * order request ends. It also runs after the checkout request, where it sets the same listener
     * again.
     */
    @Override
    public void requestFinish(int tag) {
        tvSubmit.setOnClickListener(this);
    }

    /**
     * Fills the parts of the screen that come from the checkout reply: the shipping list, the
     * default consignee address and the shop's pickup address.
     */
    private void setUpView() {
        // 配送方式
        List<CheckoutShengHuoZhaoOrderEntity.DataBean.DeliveryBean> deliveryList =
                checkoutShengHuoZhaoOrderEntity.getData().getDelivery();
        // This activity is passed as the adapter's callback, so taps on a delivery option reach
        // onShippingWayClick.
        shippingWayAdapter = new ShengHuoZhaoShippingWayAdapter(this);
        shippingWayAdapter.setEntityList(deliveryList);
        rvShippingWay.setAdapter(shippingWayAdapter);
        // 收货地址
        List<CheckoutShengHuoZhaoOrderEntity.DataBean.UserAddressBean> addressList =
                checkoutShengHuoZhaoOrderEntity.getData().getUser_address();
        // With no saved address, the prompt appears in the consignee name slot and chosenAddressId
        // stays empty, so submit refuses any order that is not a pickup.
        if (addressList == null || addressList.isEmpty()) {
            tvConsignee.setText("请先添加收货地址");
        } else {
            // The first saved address is used as the default, and its id is kept for submit until
            // the picker returns another.
            CheckoutShengHuoZhaoOrderEntity.DataBean.UserAddressBean addressBean = addressList.get(0);
            tvConsignee.setText(addressBean.getName());
            tvConsigneePhone.setText(addressBean.getPhone());
            // The address parts are joined with no separator, e.g. province, city, district and
            // street appear as one run of text.
            tvConsigneeAddress.setText(addressBean.getProvince() + addressBean.getCity() +
                    addressBean.getDistrict() + addressBean.getAddress());
            chosenAddressId = addressBean.getAddress_id();
        }
        // 取货地址
        tvPickLocationAddress.setText(ParamHelper.getString("CHOSEN_SHOP_ADDRESS"));
    }

    /**
     * Keeps a single selection by clearing every option's flag before checking the tapped one. A
     * delivery id of "0" means pickup, which swaps the consignee row for the shop's pickup
     * address. The total is then recomputed because the delivery price changed.
     */
    @Override
    public void onShippingWayClick(int index) {
        for (CheckoutShengHuoZhaoOrderEntity.DataBean.DeliveryBean deliveryBean :
                shippingWayAdapter.getEntityList()) {
            deliveryBean.setChecked(false);
        }
        shippingWayAdapter.getItem(index).setChecked(true);
        shippingWayAdapter.notifyDataSetChanged();
        // 选中自取，则隐藏选择收货地址界面，否则显示选择收货地址界面
        if (TextUtils.equals(shippingWayAdapter.getItem(index).getDelivery_id(), "0")) {
            clConsigneeAddress.setVisibility(View.GONE);
            clPickLocation.setVisibility(View.VISIBLE);
        } else {
            clConsigneeAddress.setVisibility(View.VISIBLE);
            clPickLocation.setVisibility(View.GONE);
        }
        // 重新计算金额
        countTotalAmount();
    }

    /**
     * Called by the image adapter when a print count changes; the recount also refreshes the film
     * count shown.
     */
    @Override
    public void onImagePrintCountChange() {
        // 重新计算金额
        countTotalAmount();
    }

    /**
     * Total = size price × total prints + film price × total prints (if film applies) + each frame
     * price × its count + each other-goods price × its count + the checked delivery price.
     * Example: size 1.50, prints 2+1+1=4 gives 6.00; film 0.50 adds 2.00; one frame at 10 adds 10;
     * delivery 8 gives 26.00, shown as ¥26.00 and returned as 26.0. Any price string that is not a
     * number makes Float.parseFloat throw.
     */
    private float countTotalAmount() {
        ShengHuoZhaoShopDetailEntity.DataBean.SizeBean sizeBean =
                (ShengHuoZhaoShopDetailEntity.DataBean.SizeBean) ParamHelper.getObject("CHOSEN_IMAGE_SIZE");
        int totalPrintCount = 0;
        // Prints are summed from the adapter's per-image counts, not from the number of images.
        for (Integer count : imageRVAdapter.getOrderCountList()) {
            totalPrintCount += count;
        }
        float totalAmount = 0;
        // 照片价格
        totalAmount += Float.parseFloat(sizeBean.getSize_price()) * totalPrintCount;
        // 塑封膜
        boolean isNeedSuFengMo = ParamHelper.getBoolean("IS_NEED_SU_FENG_MO");
        ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean plasticBean =
                (ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean) ParamHelper.getObject("CHOSEN_SU_FENG_MO");
        if (isNeedSuFengMo && plasticBean != null) {
            totalAmount += Float.parseFloat(plasticBean.getPlastic_price()) * totalPrintCount;
            tvSuFengMoCount.setText("x" + totalPrintCount);
        }
        // 相框
        List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean> xiangKuangList =
                (List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean>) ParamHelper.getObject("CHOSEN_XIANG_KUANG");
        if (xiangKuangList != null && !xiangKuangList.isEmpty()) {
            for (ShengHuoZhaoShopDetailEntity.DataBean.FrameBean frameBean : xiangKuangList) {
                // Frame and other-goods quantities come from getOrderCount on the beans stored by
                // earlier screens, since this screen offers no way to change them.
                totalAmount += Float.parseFloat(frameBean.getFrame_price()) * frameBean.getOrderCount();
            }
        }
        // 其他礼包
        List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean> otherStuffList =
                (List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean>) ParamHelper.getObject("CHOSEN_OTHER_STUFF");
        if (otherStuffList != null && !otherStuffList.isEmpty()) {
            for (ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean goodsBean : otherStuffList) {
                totalAmount += Float.parseFloat(goodsBean.getGoods_price()) * goodsBean.getOrderCount();
            }
        }
        // 运费
        for (CheckoutShengHuoZhaoOrderEntity.DataBean.DeliveryBean deliveryBean :
                shippingWayAdapter.getEntityList()) {
            // Only the first checked option is charged; with none checked, no delivery price is
            // added.
            if (deliveryBean.isChecked()) {
                totalAmount += Float.parseFloat(deliveryBean.getDelivery_price());
                break;
            }
        }
        // Display and return value use the same two-decimal formatting, so the stored amount
        // matches the figure on screen.
        tvTotalAmount.setText("¥" + NumberUtils.formatDecimal(totalAmount, 2));
        return Float.parseFloat(NumberUtils.formatDecimal(totalAmount, 2));
    }

    /**
     * Checks inputs before building anything expensive: a delivery option must be checked, and a
     * non-pickup order needs an address id. Fixed values order_type "2" and is_hui "0" go with
     * every order, and list-valued fields are sent as JSON strings inside the form.
     */
    private void submit() {
        String shopId = ParamHelper.getString("CHOSEN_SHOP_ID");
        String userId = new ShareUtil(FillInShengHuoZhaoOrderActivity.this).
                GetContent("userid");
        // 配送方式
        String deliveryId = "";
        for (CheckoutShengHuoZhaoOrderEntity.DataBean.DeliveryBean deliveryBean :
                shippingWayAdapter.getEntityList()) {
            if (deliveryBean.isChecked()) {
                deliveryId = deliveryBean.getDelivery_id();
                break;
            }
        }
        // An empty id means no option is checked, so the user is told to pick one and nothing is
        // sent.
        if (TextUtils.isEmpty(deliveryId)) {
            Toast.makeText(this, "请先选择配送方式", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.put("act", "add_order");
        map.put("store_id", shopId);
        map.put("user_id", userId);
        map.put("order_type", "2");
        map.put("is_hui", "0");
        map.put("delivery_id", deliveryId);
        // 自取或配送
        if (TextUtils.equals(deliveryId, "0")) {
            map.put("address_id", "0");
        } else {
            if (TextUtils.isEmpty(chosenAddressId)) {
                Toast.makeText(this, "请先添加收货地址", Toast.LENGTH_SHORT).show();
                return;
            }
            map.put("address_id", chosenAddressId);
        }
        // 接口需要string格式的json
        List<SubmitOrderImageEntity> imageList = new ArrayList<>();
        // Pairs each image path with the print count at the same index, which relies on the two
        // adapter lists having the same length and order.
        for (int i = 0, size = imageRVAdapter.getEntityList().size(); i < size; i++) {
            SubmitOrderImageEntity imageEntity = new SubmitOrderImageEntity();
            imageEntity.setImg_src(imageRVAdapter.getEntityList().get(i));
            imageEntity.setImg_total(String.valueOf(imageRVAdapter.getOrderCountList().get(i)));
            imageList.add(imageEntity);
        }
        map.put("order_img", new Gson().toJson(imageList));
        // 规格
        map.put("size_id", ((ShengHuoZhaoShopDetailEntity.DataBean.SizeBean)
                ParamHelper.getObject("CHOSEN_IMAGE_SIZE")).getSize_id());
        // 塑封膜
        boolean isNeedSuFengMo = ParamHelper.getBoolean("IS_NEED_SU_FENG_MO");
        ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean plasticBean =
                (ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean) ParamHelper.getObject("CHOSEN_SU_FENG_MO");
        if (isNeedSuFengMo && plasticBean != null) {
            map.put("plastic_id", plasticBean.getPlastic_id());
        } else {
            // "0" stands for no film, matching the way a pickup order sends address id "0".
            map.put("plastic_id", "0");
        }
        // 相框
        List<SubmitShengHuoZhaoOrderXiangKuangEntity> xiangKuangList = new ArrayList<>();
        List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean> frameBeanList =
                (List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean>)ParamHelper.getObject("CHOSEN_XIANG_KUANG");
        if (frameBeanList != null && !frameBeanList.isEmpty()) {
            for (ShengHuoZhaoShopDetailEntity.DataBean.FrameBean frameBean : frameBeanList) {
                SubmitShengHuoZhaoOrderXiangKuangEntity xiangKuangEntity = new
                        SubmitShengHuoZhaoOrderXiangKuangEntity();
                xiangKuangEntity.setFrame_id(frameBean.getFrame_id());
                xiangKuangEntity.setFrame_total(String.valueOf(frameBean.getOrderCount()));
                xiangKuangList.add(xiangKuangEntity);
            }
        }
        // When there are no frames the order_frame field is left out entirely rather than sent as
        // an empty list; order_other_goods below follows the same rule.
        if (!xiangKuangList.isEmpty()) {
            map.put("order_frame", new Gson().toJson(xiangKuangList));
        }
        // 其他礼包
        List<SubmitShengHuoZhaoOrderOtherStuffEntity> otherStuffList = new ArrayList<>();
        List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean> otherGoodsBeanList =
                (List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean>) ParamHelper.getObject("CHOSEN_OTHER_STUFF");
        if (otherGoodsBeanList != null && !otherGoodsBeanList.isEmpty()) {
            for (ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean otherGoodsBean : otherGoodsBeanList) {
                SubmitShengHuoZhaoOrderOtherStuffEntity otherStuffEntity = new
                        SubmitShengHuoZhaoOrderOtherStuffEntity();
                otherStuffEntity.setOther_goods_id(otherGoodsBean.getOther_goods_id());
                otherStuffEntity.setOther_goods_total(String.valueOf(otherGoodsBean.getOrderCount()));
                otherStuffList.add(otherStuffEntity);
            }
        }
        if (!otherStuffList.isEmpty()) {
            map.put("order_other_goods", new Gson().toJson(otherStuffList));
        }
        Md5SignUtils.signParamsMap(map);
        // The total is captured right before sending so requestSuccess can pass it to the payment
        // screen.
        submittedAmount = countTotalAmount();
        // Removing the listener blocks repeat taps while the order request is in flight;
        // requestFinish puts it back.
        tvSubmit.setOnClickListener(null);
        orderModel.request(CustomizeRequest.POST, "https://photo-service.example/index.php/Order/add_order",
                orderModel.submitOrderTag, map);
    }

    /**
     * Back closes the screen; the address row opens the address list for a result with type "1";
     * submit runs only once shippingWayAdapter exists, i.e. after the checkout reply was handled.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.cl_consignee_address) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            ActivityManager.getInstance().openActivityForResult(CHOOSE_RECEIVE_ADDRESS, this,
                    ReceiveAddressActivity.class, bundle);
        } else if (v.getId() == R.id.tv_submit && shippingWayAdapter != null) {
            submit();
        }
    }
    /**
     * Overrides the base message hook with no handling; nothing in this screen handles messages
     * here.
     */
    @Override
    public void handlerMessage(Message msg) {

    }



}
