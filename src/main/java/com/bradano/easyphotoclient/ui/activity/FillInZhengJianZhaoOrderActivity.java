/*
 * Builds the order confirmation screen for one ID photo and sends the order. It reads a checkout
 * entity and the user's earlier choices from ParamHelper, then shows the photo, price, shop,
 * receipt option, delivery ways and a receiving address. Every change to the count, the receipt
 * checkbox or the delivery way goes through countTotalAmount. That method reads the count field,
 * the checkbox and the checked delivery item, so the total shown always matches them. submit
 * builds a sorted, signed parameter map and posts it through OrderModel, and it removes the submit
 * listener until requestFinish puts it back. On success, the receipt choice and total saved at
 * submit time decide whether the screen only closes back to MainActivity or also opens payment.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.ZhengJianZhaoShippingWayAdapter;
import com.bradano.easyphotoclient.bean.CheckoutZhengJianZhaoOrderEntity;
import com.bradano.easyphotoclient.bean.SubmitOrderEntity;
import com.bradano.easyphotoclient.bean.SubmitOrderImageEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.mine.ReceiveAddressActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.dalmebex.utilslibrary.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FillInZhengJianZhaoOrderActivity extends BaseActivity implements ZhengJianZhaoShippingWayAdapter.OnActionCallback,BaseModel.ResultCallBack{

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected ImageView ivImage;
    protected TextView tvImageTitle;
    protected TextView tvImagePrice;
    protected TextView tvImageSize;
    protected TextView tvImageBackground;
    protected TextView tvMinus;
    protected EditText etImageCount;
    protected TextView tvPlus;
    protected LinearLayout llButtonArea;
    protected TextView tvShopNameHint;
    protected TextView tvShopName;
    protected TextView tvHuizhi;
    protected TextView tvShipping;
    protected TextView tvDistance;
    protected TextView tvHuizhiHint;
    protected TextView tvHuizhiPrice;
    protected CheckBox cbHuiZhi;
    protected ImageView ivCbHuiZhiBottomLine;
    protected ConstraintLayout clHuiZhi;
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
    protected TextView tvTotalAmount;
    protected TextView tvSubmit;
    private ZhengJianZhaoShippingWayAdapter shippingWayAdapter;
    private OrderModel orderModel;

    /**
     * Read in initData and used by initParams and countTotalAmount without null checks, so it must
     * be present before onCreate reaches initParams.
     */
    private CheckoutZhengJianZhaoOrderEntity entity;
    /**
     * Photo type chosen earlier: only "1" and "3" allow the receipt section to show.
     */
    private String type;
    /**
     * Filled from the first saved address or from the address picker. submit refuses to send while
     * it is empty, even for pickup orders.
     */
    private String chosenAddressId;
    // The receipt choice and total of the order sent, for its answer.
    private boolean submittedHuiZhi;
    private float submittedAmount;
    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private static final int CHOOSE_RECEIVE_ADDRESS = 1024;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from this request is used; the returned intent must carry the
        // name, mobile, address and address_id extras. The id replaces any earlier choice and is
        // what submit sends.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_RECEIVE_ADDRESS) {
            tvConsignee.setText(data.getStringExtra("name"));
            tvConsigneePhone.setText(data.getStringExtra("mobile"));
            tvConsigneeAddress.setText(data.getStringExtra("address"));
            chosenAddressId = data.getStringExtra("address_id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_zheng_jian_zhao_order);
        // The order matters: initData loads entity before initParams reads it, and initParams
        // creates shippingWayAdapter, which countTotalAmount walks. The last call shows the
        // starting total, which charges for at least one photo.
        initData();
        initView();
        initParams();
        countTotalAmount();
    }

    @Override
    public void initData() {
        // The activity is passed as the result callback, so request events come back to
        // requestStart, requestSuccess, requestFailed and requestFinish.
        orderModel = new OrderModel(this,this);
        entity = (CheckoutZhengJianZhaoOrderEntity) ParamHelper.getObject("checkoutZhengJianZhaoOrderTag");
        type = ParamHelper.getString("CHOOSEN_CARD_PHOTO_TYPE");
    }

    @Override
    public void initView() {
        // Only back, minus, plus, the consignee address row and submit get this activity as click
        // listener; all of them are dispatched in onClick.
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        ivImage = findViewById(R.id.iv_image);
        tvImageTitle = findViewById(R.id.tv_image_title);
        tvImagePrice = findViewById(R.id.tv_image_price);
        tvImageSize = findViewById(R.id.tv_image_size);
        tvImageBackground = findViewById(R.id.tv_image_background);
        tvMinus = findViewById(R.id.tv_minus);
        tvMinus.setOnClickListener(this);
        etImageCount = findViewById(R.id.et_image_count);
        tvPlus = findViewById(R.id.tv_plus);
        tvPlus.setOnClickListener(this);
        llButtonArea = findViewById(R.id.ll_button_area);
        tvShopNameHint = findViewById(R.id.tv_shop_name_hint);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvHuizhi = findViewById(R.id.tv_huizhi);
        tvShipping = findViewById(R.id.tv_shipping);
        tvDistance = findViewById(R.id.tv_distance);
        tvHuizhiHint = findViewById(R.id.tv_hui_zhi_hint);
        tvHuizhiPrice = findViewById(R.id.tv_hui_zhi_price);
        cbHuiZhi = findViewById(R.id.cb_hui_zhi);
        ivCbHuiZhiBottomLine = findViewById(R.id.iv_cb_hui_zhi_bottom_line);
        clHuiZhi = findViewById(R.id.cl_hui_zhi);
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
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText("确定订单");

        String imagePath = ParamHelper.getString("ZHENG_JIAN_ZHAO_IMAGE_PATH");
        ImageUtils.getInstance().loadImage("file://"+imagePath, ivImage, UILDisplayOptions.defaultImageOptions);

        tvImageTitle.setText(entity.getData().getCommonly().getTitle());
        tvImagePrice.setText("¥"+entity.getData().getCommonly().getPrice());
        tvImageSize.setText(entity.getData().getCommonly().getSize());
        tvImageBackground.setText(entity.getData().getCommonly().getShortX());

        tvShopName.setText(entity.getData().getShop().getTitle());
        tvDistance.setText(ParamHelper.getString("CHOSEN_SHOP_DISTANCE"));

        // Keeps three things in step with the checkbox: the receipt price line, the total and the
        // submit label. The label tells the user whether the order goes on to payment, which
        // matches the branch taken in submitSuccess. The price line shows the raw receipt price
        // string, while the total parses it.
        cbHuiZhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String text = "回执价格：¥"+(isChecked?entity.getData().getShop().getReceipt_price():"0");
                tvHuizhiPrice.setText(text);
                countTotalAmount();

                tvSubmit.setText(isChecked ? "提交订单" : "立即支付");
            }
        });

        etImageCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when the field loses focus. Blank, "0", negative or non-numeric text
                // becomes "1"; for example "abc" becomes 0 through getCount and is then shown as
                // 1, while "5" stays 5.
                if (!hasFocus) {
                    int imageCount = getCount(etImageCount);
                    //如果照片数量0或1，自动重置为1
                    if(imageCount <= 1){
                        imageCount = 1;
                    }
                    etImageCount.setText(String.valueOf(imageCount));
                    countTotalAmount();
                }
            }
        });

        etImageCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard Done action the same way as focus loss, then puts the
                // cursor after the rewritten text. It returns true to consume Done and false for
                // any other action, so other actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    int imageCount = getCount(etImageCount);
                    //如果照片数量0或1，自动重置为1
                    if(imageCount <= 1){
                        imageCount = 1;
                    }
                    etImageCount.setText(String.valueOf(imageCount));
                    countTotalAmount();
                    //将光标移至末尾
                    etImageCount.setSelection(etImageCount.getText().toString().trim().length());
                    return true;
                }
                return false;
            }
        });

        // The receipt row appears only when the photo type allows receipts and the shop supports
        // them (is_receipt "1"); otherwise both the heading and the row are hidden.
        boolean isReceipt = TextUtils.equals(type, "1") || TextUtils.equals(type, "3");
        boolean isSupportReceipt = TextUtils.equals(entity.getData().getShop().getIs_receipt(),"1");

        if (isReceipt && isSupportReceipt) {
            tvHuizhi.setVisibility(View.VISIBLE);
            clHuiZhi.setVisibility(View.VISIBLE);
        } else {
            tvHuizhi.setVisibility(View.GONE);
            clHuiZhi.setVisibility(View.GONE);
        }


        // The shipping heading is shown only for shops with is_distribution "1"; the delivery list
        // below it is filled either way.
        boolean isShip = TextUtils.equals(entity.getData().getShop().getIs_distribution(), "1");
        if (isShip) {
            tvShipping.setVisibility(View.VISIBLE);
        } else {
            tvShipping.setVisibility(View.GONE);
        }
        // The pickup address is always filled, but it is only shown once a delivery item with id
        // "0" is picked in onShippingWayClick.
        tvPickLocationAddress.setText(entity.getData().getShop().getAddress());

        rvShippingWay.addItemDecoration(new NormalLLRVDecoration(this,getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus),android.R.color.transparent));
        // The adapter holds the delivery list from the entity and calls back into
        // onShippingWayClick, which handles selection.
        shippingWayAdapter = new ZhengJianZhaoShippingWayAdapter(entity.getData().getDelivery(), this);
        rvShippingWay.setAdapter(shippingWayAdapter);

        List<CheckoutZhengJianZhaoOrderEntity.DataBean.UserAddressBean> addresses = entity.getData().getUser_address();
        // The first saved address is preselected. With none, the hint goes in the consignee name
        // field and chosenAddressId stays unset, so submit stops until an address is picked.
        if (addresses == null || addresses.isEmpty()) {
            tvConsignee.setText("请先添加收货地址");
        } else {
            CheckoutZhengJianZhaoOrderEntity.DataBean.UserAddressBean bean = addresses.get(0);
            tvConsignee.setText(bean.getName());
            tvConsigneePhone.setText(bean.getPhone());
            // The parts are joined without separators, exactly as the server sends them.
            tvConsigneeAddress.setText(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress());
            chosenAddressId = bean.getAddress_id();
        }
    }

    @Override
    public void onShippingWayClick(int position) {
        // Single choice: every item is unchecked, the tapped one is checked and the whole list
        // redraws. The checked flag lives on the beans, so countTotalAmount and submit read the
        // choice from there.
        for (CheckoutZhengJianZhaoOrderEntity.DataBean.DeliveryBean deliveryBean : shippingWayAdapter.getEntityList()) {
            deliveryBean.setChecked(false);
        }
        shippingWayAdapter.getItem(position).setChecked(true);
        shippingWayAdapter.notifyDataSetChanged();
        // Delivery id "0" is pickup: the shop's address row replaces the consignee address row.
        // Any other id shows the consignee address.
        if (TextUtils.equals(shippingWayAdapter.getItem(position).getDelivery_id(), "0")) {
            clConsigneeAddress.setVisibility(View.GONE);
            clPickLocation.setVisibility(View.VISIBLE);
        } else {
            clConsigneeAddress.setVisibility(View.VISIBLE);
            clPickLocation.setVisibility(View.GONE);
        }
        countTotalAmount();
    }

    private float countTotalAmount() {
        // Charges for at least one photo even when the field is blank or 0, matching what submit
        // sends. Example: price "25.00", count 2, checked receipt price "5", checked delivery
        // price "10" gives 50 + 5 + 10 = 65, shown as ¥65.00. The price strings must be numeric,
        // because Float.parseFloat throws on anything else.
        float centerAmount = Math.max(1, getCount(etImageCount)) * Float.parseFloat(entity.getData().getCommonly().getPrice());
        centerAmount = centerAmount + 0.0f;
        if(cbHuiZhi.isChecked()){
            //回执价格
            centerAmount = centerAmount + (!TextUtils.isEmpty(entity.getData().getShop().getReceipt_price()) ? Float.parseFloat(entity.getData().getShop().getReceipt_price()) : 0.0f);
        }
        // Only the first checked delivery item adds its price; with none checked, no delivery
        // charge is added.
        for (CheckoutZhengJianZhaoOrderEntity.DataBean.DeliveryBean deliveryBean : shippingWayAdapter.getEntityList()) {
            if(deliveryBean.isChecked()) {
                centerAmount = centerAmount + Float.parseFloat(deliveryBean.getDelivery_price());
                break;
            }
        }

        tvTotalAmount.setText("¥" + NumberUtils.formatDecimal(centerAmount,2));

        // Returns the same two-decimal value that is displayed, so the amount saved at submit time
        // matches what the user saw.
        return Float.parseFloat(NumberUtils.formatDecimal(centerAmount,2));
    }

    /**
     * Empty or non-numeric text counts as 0. countTotalAmount and submit raise it to 1, as focus
     * loss and Done do with the field.
     */
    private int getCount(EditText editText) {
        String countStr = editText.getText().toString().trim();
        if (TextUtils.isEmpty(countStr)) {
            return 0;
        }

        int count = 0;
        // Text that does not fit in an int, such as a very long digit string, also fails to parse
        // and counts as 0. A negative entry parses as is and is left for callers to clamp.
        try {
            count = Integer.parseInt(countStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return count;
    }

    private void minusImageCount(){
        int count = getCount(etImageCount);
        // The count never drops below 1. From blank or 0 it becomes 1, and from 3 it becomes 2.
        if (count <= 1) {
            etImageCount.setText(String.valueOf("1"));
        } else {
            etImageCount.setText(String.valueOf(count - 1));
        }
        countTotalAmount();
    }

    private void plusImageCount() {
        int count = getCount(etImageCount);
        // There is no upper limit, and blank text counts as 0, so plus turns blank into 1.
        etImageCount.setText(String.valueOf(count + 1));
        countTotalAmount();
    }

    private void submit() {
        String storeId = ParamHelper.getString("CHOSEN_SHOP_ID");
        String userId = new ShareUtil(this).GetContent("userid");
        String deliveryId = "";
        for (CheckoutZhengJianZhaoOrderEntity.DataBean.DeliveryBean deliveryBean : shippingWayAdapter.getEntityList()) {
            if(deliveryBean.isChecked()){
                deliveryId = deliveryBean.getDelivery_id();
                break;
            }
        }
        // Both checks below return before any state changes or the request is sent, so a refused
        // tap leaves the screen as it was.
        if(TextUtils.isEmpty(deliveryId)){
            Toast.makeText(this,"请先选择配送方式",Toast.LENGTH_SHORT).show();
            return;
        }

        // TreeMap keeps the keys in sorted order, so the parameter order seen by the signing step
        // does not depend on the order of the puts.
        final Map<String, String> requestParamsMap = new TreeMap<>();
        requestParamsMap.put("act", "add_order");
        requestParamsMap.put("store_id", storeId);
        requestParamsMap.put("user_id", userId);
        requestParamsMap.put("order_type", "1");
        requestParamsMap.put("is_hui", cbHuiZhi.isChecked() ? "1" : "0");
        requestParamsMap.put("delivery_id", deliveryId);
        // An address is required for every delivery way. Pickup sends "0" in place of the chosen
        // id.
        if(TextUtils.isEmpty(chosenAddressId)){
            Toast.makeText(this, "请先添加收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.equals(deliveryId,"0")){
            requestParamsMap.put("address_id", "0");
        }else {
            requestParamsMap.put("address_id", chosenAddressId);
        }

        List<SubmitOrderImageEntity> orderImageEntities = new ArrayList<>();
        SubmitOrderImageEntity orderImageBean = new SubmitOrderImageEntity();
        orderImageBean.setImg_src(ParamHelper.getString("UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH"));
        // Sends the count that countTotalAmount charges for, at least 1.
        orderImageBean.setImg_total(String.valueOf(Math.max(1, getCount(etImageCount))));

        orderImageEntities.add(orderImageBean);
        // order_img is a JSON array with one element that holds the uploaded image path and the
        // photo count.
        requestParamsMap.put("order_img", new Gson().toJson(orderImageEntities));

        requestParamsMap.put("commonly_id", ParamHelper.getString("COMMONLY_ID"));
        // commonly_id "0" marks a custom size, and only then are the width and height in
        // millimetres added.
        if(TextUtils.equals(ParamHelper.getString("COMMONLY_ID"),"0")) {
            requestParamsMap.put("width", ParamHelper.getString("PHOTO_WIDTH_MM"));
            requestParamsMap.put("height", ParamHelper.getString("PHOTO_HEIGHT_MM"));
        }
        requestParamsMap.put("bgtype", String.valueOf(ParamHelper.getInt("CHOOSEN_BACKGROUND")));
        // Signing comes after the last put so it covers the full map; anything added later would
        // be sent outside the signature.
        Md5SignUtils.signParamsMap(requestParamsMap);
        // Saves the receipt choice and total as sent, so edits made while the request is pending
        // do not change what submitSuccess stores or which branch it takes.
        submittedHuiZhi = cbHuiZhi.isChecked();
        submittedAmount = countTotalAmount();
        // Taking the listener off blocks a second submit during the request; requestFinish puts it
        // back.
        tvSubmit.setOnClickListener(null);
        orderModel.request(CustomizeRequest.POST, "https://photo-shop.example/index.php/Order/add_order",orderModel.submitOrderTag, requestParamsMap);
    }

    @Override
    public void requestSuccess(int tag, Object object) {
        // Only the submit tag is handled, and its result object is cast to SubmitOrderEntity.
        if(tag == orderModel.submitOrderTag){
            submitSuccess((SubmitOrderEntity)object);
        }
    }

    private void submitSuccess(SubmitOrderEntity entity) {
        // The receipt choice and total are those of the order sent. A receipt order only shows the
        // message. Otherwise the order ids and amount are stored for the payment page.
        if(submittedHuiZhi){
            Toast.makeText(this,entity.getMessage(),Toast.LENGTH_SHORT).show();
            //如果选择回执，就关闭之前页面
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
        }else {
            ParamHelper.putString("ORDER_ID",entity.getData().getOrder_id());
            ParamHelper.putString("SUBMIT_ORDER_SN",entity.getData().getOrder_sn());

            // The saved float is stored as text, so a total of 65 becomes "65.0".
            ParamHelper.putString("ORDER_AMOUNT",String.valueOf(submittedAmount));
            //如果不选择回执，就关闭之前页面并打开选择付款方式页面
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
            ActivityManager.getInstance().openActivity(this, ChoosePaymentTypeActivity.class);
        }
    }

    @Override
    public void requestFailed(int tag, String msg) {
        // Shows the server or network message as it is; the screen stays open so the user can try
        // again.
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the five views given this listener in initView.
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.tv_minus){
            minusImageCount();
        }else if(v.getId() == R.id.tv_plus){
            plusImageCount();
        }else if(v.getId() == R.id.cl_consignee_address){
            // Opens the address list with type "1" and waits for a result under
            // CHOOSE_RECEIVE_ADDRESS, which onActivityResult reads.
            Bundle bundle = new Bundle();
            bundle.putString("type","1");
            ActivityManager.getInstance().openActivityForResult(CHOOSE_RECEIVE_ADDRESS,this, ReceiveAddressActivity.class,bundle);
        }else if(v.getId() == R.id.tv_submit){
            submit();
        }
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {
        // Runs for any tag and puts back the submit listener that submit removed.
        tvSubmit.setOnClickListener(this);
    }
}
