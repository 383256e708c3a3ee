/*
 * Shows one photo studio's details: onCreate reads the chosen shop's id, type and name from the
 * ParamHelper store. loadData then picks an endpoint and request tag by shop type and posts a
 * signed request through OrderModel, which answers through the ResultCallBack methods.
 * requestSuccess accepts any of the three detail tags, keeps the parsed entity, fills the views in
 * setUpView and swaps the blank placeholder for the content. Clicks close the screen, open the map
 * with the shop's coordinates or open the extra photo list; only card-photo shops get a button to
 * the next ordering step.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.PhotoShowRVAdapter;
import com.bradano.easyphotoclient.bean.PhotoShowShopDetailEntity;
import com.bradano.easyphotoclient.constants.ShopTypeEnmu;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.ui.dialog.PhotoViewDialog;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullVerGLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.CustomRatingBar;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 照相馆详情
 */

public class PhotoShowShopDetailActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, PhotoShowRVAdapter.OnActionCallback {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected ImageView ivShopAvatar;
    protected TextView tvShopName;
    protected CustomRatingBar rb;
    protected TextView tvHuizhi;
    protected TextView tvShipping;
    protected TextView tvShopAddress;
    protected LinearLayout llAddress;
    protected LinearLayout llMorePhoto;
    protected RecyclerView rv;
    protected LinearLayout llMorePhotoArea;
    protected WebView wv;
    protected LinearLayout llShopDesc;
    protected Button btnNext;
    protected NestedScrollView nsv;
    protected LinearLayout nsvRoot;

    /**
     * Shop id and type both come from the ParamHelper store in initData; the type decides the
     * endpoint, the result tag and whether the next button shows.
     */
    private String store_id;
    private String shopType;
    private OrderModel orderModel;
    private LoadService loadService;
    /**
     * Set only in requestSuccess; setUpView and the address click both read the shop and image
     * data from it.
     */
    private PhotoShowShopDetailEntity photoShowShopDetailEntity;
    private PhotoShowRVAdapter photoShowRVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show_shop_detail);

        // The order matters: initParams reads shopType from initData and uses the views found in
        // initView, and loadData needs orderModel and store_id from initData.
        initData();
        initView();
        initParams();

        loadData();
    }

    @Override
    public void initData() {
        store_id = ParamHelper.getString("CHOSEN_SHOP_ID");
        shopType = ParamHelper.getString("CHOSEN_SHOP_TYPE");
        orderModel = new OrderModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        ivShopAvatar = findViewById(R.id.iv_shop_avatar);
        tvShopName = findViewById(R.id.tv_shop_name);
        rb = findViewById(R.id.rb);
        tvHuizhi = findViewById(R.id.tv_huizhi);
        tvShipping = findViewById(R.id.tv_shipping);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        llAddress = findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);
        llMorePhoto = findViewById(R.id.ll_more_photo);
        llMorePhoto.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        llMorePhotoArea = findViewById(R.id.ll_more_photo_area);
        wv = findViewById(R.id.wv);
        llShopDesc = findViewById(R.id.ll_shop_desc);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        nsv = findViewById(R.id.nsv);
        nsvRoot = findViewById(R.id.nsv_root);
    }

    @Override
    public void initParams() {
        String shopName = ParamHelper.getString("CHOSEN_SHOP_NAME");
        // Falls back to a fixed title when no shop name was stored or it is empty.
        if (TextUtils.isEmpty(shopName))
            tvTitle.setText("照相馆详情");
        else
            tvTitle.setText(shopName);

        photoShowRVAdapter = new PhotoShowRVAdapter(this);
        // Nested scrolling is off so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        rv.setNestedScrollingEnabled(false);
        rv.addItemDecoration(new FullVerGLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        rv.setAdapter(photoShowRVAdapter);

        // Only card-photo shops get the next button, which leads to the card photo type choice.
        btnNext.setVisibility(TextUtils.equals(shopType, ShopTypeEnmu.CARD_PHOTO_SHOP.value) ? View.VISIBLE : View.GONE);

        // The blank placeholder covers nsvRoot from here until requestSuccess calls showSuccess.
        loadService = LoadSir.getDefault().register(nsvRoot);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onPhotoClick(int position) {
        // The viewer gets the adapter's whole URL list plus the tapped index, so it can open on
        // that photo and page through the rest.
        List<String> entityList = photoShowRVAdapter.getEntityList();
        PhotoViewDialog photoViewDialog = new PhotoViewDialog(this, entityList, position);
        photoViewDialog.show();
    }

    private void loadData() {
        String url = "";
        int tag = -1;
        // Each known shop type maps to its own store_detail endpoint and its own OrderModel tag;
        // for any other type the url stays empty and the tag stays -1.
        if (TextUtils.equals(shopType, ShopTypeEnmu.WEDDING_PHOTO_SHOP.value)) {
            url = "https://photoapp.example/index.php/Wedding/store_detail";
            tag = orderModel.weddingPhotoShopDetailTag;
        } else if (TextUtils.equals(shopType, ShopTypeEnmu.CHILD_PHOTO_SHOP.value)) {
            url = "https://photoapp.example/index.php/Parenting/store_detail";
            tag = orderModel.childPhotoShopDetailTag;
        } else if (TextUtils.equals(shopType, ShopTypeEnmu.CARD_PHOTO_SHOP.value)) {
            url = "https://photoapp.example/index.php/Credentials/store_detail";
            tag = orderModel.cardPhotoShopDetailTag;
        }

        Map<String, String> requestMap = new TreeMap<>();
        requestMap.put("act", "store_detail");
        requestMap.put("store_id", store_id);
        // Signing happens only after both parameters are in the map; TreeMap keeps the keys in
        // sorted order.
        Md5SignUtils.signParamsMap(requestMap);

        orderModel.request(CustomizeRequest.POST, url, tag, requestMap);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int requestCode) {

    }

    @Override
    public void requestSuccess(int requestCode, Object obj) {
        // All three shop types share this handler, since each endpoint's response is cast to the
        // same entity class.
        if (requestCode == orderModel.weddingPhotoShopDetailTag
                || requestCode == orderModel.childPhotoShopDetailTag
                || requestCode == orderModel.cardPhotoShopDetailTag) {
            photoShowShopDetailEntity = (PhotoShowShopDetailEntity) obj;
            setUpView();
            loadService.showSuccess();
        }
    }

    private void setUpView() {
        PhotoShowShopDetailEntity.DataBean.ShopBean shop = photoShowShopDetailEntity.getData().getShop();
        // Image paths in the response are relative, so the server base is prepended before
        // loading.
        ImageUtils.getInstance().loadImage("https://photoapp.example/" + shop.getStore_img(), ivShopAvatar, UILDisplayOptions.defaultImageOptions);
        tvShopName.setText(shop.getTitle());
        // The star rating arrives as a string and is parsed to a whole number of selected stars,
        // e.g. "4" selects four.
        rb.setItemSelectedNumber(Integer.parseInt(shop.getStar()));
        // The receipt and shipping badges show only when their flag is exactly "1"; any other
        // value, including null, hides them.
        if (TextUtils.equals(shop.getIs_receipt(), "1"))
            tvHuizhi.setVisibility(View.VISIBLE);
        else
            tvHuizhi.setVisibility(View.GONE);
        if (TextUtils.equals(shop.getIs_distribution(), "1"))
            tvShipping.setVisibility(View.VISIBLE);
        else
            tvShipping.setVisibility(View.GONE);
        tvShopAddress.setText(shop.getAddress());

        // Each image's relative original path becomes a full URL, and the finished list replaces
        // the adapter's contents.
        List<String> uriList = new ArrayList<>();
        for (PhotoShowShopDetailEntity.DataBean.ImgBean img : photoShowShopDetailEntity.getData().getImg()) {
            uriList.add("https://photoapp.example/" + img.getOriginal_img());
        }
        photoShowRVAdapter.setEntityList(uriList);
        photoShowRVAdapter.notifyDataSetChanged();
        // The more-photo area is hidden when there are no images; nothing here shows it again.
        if (photoShowRVAdapter.getEntityList() == null || photoShowRVAdapter.getEntityList().isEmpty())
            llMorePhotoArea.setVisibility(View.GONE);
        // The shop description is HTML and goes into the WebView with no base URL; an empty or
        // null string hides the whole section.
        if (TextUtils.isEmpty(shop.getBusiness_scope_content()))
            llShopDesc.setVisibility(View.GONE);
        else {
            llShopDesc.setVisibility(View.VISIBLE);
            wv.loadDataWithBaseURL(null, shop.getBusiness_scope_content(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void requestFailed(int requestCode, String failedMsg) {
        // Any failed request only raises a toast with the returned message, so the blank
        // placeholder stays in place.
        Toast.makeText(this, failedMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_more_photo) {
            ActivityManager.getInstance().openActivity(this, MorePhotoShowActivity.class);
        } else if (v.getId() == R.id.btn_next) {
            ActivityManager.getInstance().openActivity(this, ZhengJianZhaoChooseTypeActivity.class);
        } else if (v.getId() == R.id.ll_address) {
            // Passes coordinate_x under the key latitude, coordinate_y under the key longtitude
            // and the title as shop_name to the map screen.
            Bundle _bundle = new Bundle();
            PhotoShowShopDetailEntity.DataBean.ShopBean shop = photoShowShopDetailEntity.getData().getShop();
            _bundle.putString("latitude", shop.getCoordinate_x());
            _bundle.putString("longtitude", shop.getCoordinate_y());
            _bundle.putString("shop_name", shop.getTitle());
            ActivityManager.getInstance().openActivity(this, ShopMapActivity.class, _bundle);
        }
    }
}
