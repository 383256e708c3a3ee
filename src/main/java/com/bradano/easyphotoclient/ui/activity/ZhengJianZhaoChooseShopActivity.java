/*
 * Shows a refreshable list of ID-photo studios, fetched by one signed POST whose parameters are
 * fields shared across the screen: search keyword, sales-count sort flag, picked
 * province/city/district and GPS coordinates. Each user action (search key or icon, sort toggle,
 * region pick, pull-to-refresh) and the first location fix updates those fields and calls loadData
 * again. Results come back through requestSuccess/requestFailed, told apart by the model's request
 * tag. The region tree is fetched on the first use of the location filter and kept for later opens
 * of the picker. Tapping a shop stores its id, type, name and distance in ParamHelper before
 * opening the detail screen.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.ShopListRVAdapter;
import com.bradano.easyphotoclient.bean.RegionEntity;
import com.bradano.easyphotoclient.bean.ShopListEntity;
import com.bradano.easyphotoclient.constants.ShopTypeEnmu;
import com.bradano.easyphotoclient.model.CommonModel;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.tools.BaiduLocationHelper;
import com.bradano.easyphotoclient.ui.dialog.RegionPickerDialog;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 证件照选择相馆：
 * 有GPS则带上GPS
 * 支持地区筛选（省、市、区）
 * 支持关键字搜索
 */

public class ZhengJianZhaoChooseShopActivity extends BaseActivity implements View.OnClickListener,
        BaseModel.ResultCallBack, TextView.OnEditorActionListener, ShopListRVAdapter.OnActionCallback,
        RegionPickerDialog.OnActionCallback, OnRefreshListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected EditText etSearch;
    protected ImageView ivSearch;
    protected TextView tvSortBySellCount;
    protected TextView tvLocatoinFilter;
    protected LinearLayout llLocationFilter;
    protected LinearLayout llFilterBar;
    protected RecyclerView rv;
    protected SmartRefreshLayout srl;

    private ShopListRVAdapter adapter;
    private LoadService loadService;
    private String keyword;
    /**
     * Holds "1" while sorting by sales count is on and null while it is off; invokeSellCountSort
     * switches it and resetParam clears it.
     */
    private String order_count;
    /**
     * coordinate_x carries the latitude and coordinate_y the longitude, as strings; both stay null
     * until a location fix arrives, so earlier requests go out without a position.
     */
    private String coordinate_x, coordinate_y;
    private String province, city, district;
    private OrderModel orderModel;
    private CommonModel commonModel;
    /**
     * Cached region tree; while it is null, opening the location filter first requests the tree
     * instead of showing the picker.
     */
    private RegionEntity regionEntity;

    /**
     * initData must run first so the models exist before loadData. initView must come before
     * initParams, which registers the load service on srl. The first loadData runs before any
     * location fix with null coordinates; loadLocation reloads once a fix arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zheng_jian_zhao_choose_shop);

        initData();
        initView();
        initParams();
        initGpsPermission();
        loadData();
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
        commonModel = new CommonModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        etSearch = findViewById(R.id.et_search);
        ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        tvSortBySellCount = findViewById(R.id.tv_sort_by_sell_count);
        tvSortBySellCount.setOnClickListener(this);
        tvLocatoinFilter = findViewById(R.id.tv_locatoin_filter);
        llLocationFilter = findViewById(R.id.ll_location_filter);
        llLocationFilter.setOnClickListener(this);
        llFilterBar = findViewById(R.id.ll_filter_bar);
        rv = findViewById(R.id.rv);
        srl = findViewById(R.id.srl);
    }

    @Override
    public void initParams() {
        tvTitle.setText("照相馆选择");
        srl.setOnRefreshListener(this);
        etSearch.setOnEditorActionListener(this);
        rv.setNestedScrollingEnabled(false);
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                R.color.grey_f2));
        adapter = new ShopListRVAdapter(this);
        rv.setAdapter(adapter);

        // LoadSir wraps the refresh layout and shows the blank placeholder until the first
        // shop-list response replaces it.
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh drops every filter (text, keyword, sort, region) but keeps the
        // coordinates, so the reloaded list is unfiltered yet still uses the last position.
        resetParam();
        loadData();
    }

    private void resetParam() {
        // Clears the visible text together with keyword so the box does not show a search that is
        // no longer applied.
        etSearch.setText("");
        keyword = null;
        order_count = null;
        tvSortBySellCount.setTextColor(ContextCompat.getColor(this, R.color.baseTextColor));
        province = null;
        city = null;
        district = null;
        tvLocatoinFilter.setText("位置");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action from this box starts a load and returns true to consume the
        // event; any other action returns false so default handling goes on.
        if (v.getId() == etSearch.getId() && actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = v.getText().toString().trim();
            loadData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 进入店铺详情
     *
     * @param position
     */
    @Override
    public void onShopClick(int position, String storeId) {
        // Name and distance come from the adapter row at this position, while the id comes from
        // the callback argument.
        ShopListEntity.DataBean.ShopBean shopBean = adapter.getItem(position);
        // These ParamHelper keys carry the choice to later screens; the type screen reads
        // CHOSEN_SHOP_ID as its store_id.
        ParamHelper.putString("CHOSEN_SHOP_ID", storeId);
        ParamHelper.putString("CHOSEN_SHOP_TYPE", ShopTypeEnmu.CARD_PHOTO_SHOP.value);
        ParamHelper.putString("CHOSEN_SHOP_NAME", shopBean.getStore_name());
        ParamHelper.putString("CHOSEN_SHOP_DISTANCE", shopBean.getDistance());
        ActivityManager.getInstance().openActivity(this, PhotoShowShopDetailActivity.class);
    }


    private void initGpsPermission() {
        // Location starts only when the permissions are granted. On denial the settings dialog is
        // shown, and the list stays on the load made without coordinates.
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        loadLocation();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        AndPermission.defaultSettingDialog(ZhengJianZhaoChooseShopActivity.this).show();
                    }
                }).start();
    }


    private void loadLocation() {
        BaiduLocationHelper.getInstance().start(new BaiduLocationHelper.BDLocationCallback() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping after the first fix means one location causes one reload rather than a
                // reload for every update.
                BaiduLocationHelper.getInstance().stop();
                coordinate_x = String.valueOf(bdLocation.getLatitude());
                coordinate_y = String.valueOf(bdLocation.getLongitude());
                loadData();
            }
        });
    }

    private void loadData() {
        // TreeMap keeps the parameters in key order; unset filters are put with null values.
        Map<String, String> params = new TreeMap<>();
        params.put("act", "photo_gallery_choice");
        params.put("coordinate_x", coordinate_x);
        params.put("coordinate_y", coordinate_y);
        params.put("keyword", keyword);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("order_count", order_count);
        // Signing comes after every parameter has been put into the map.
        Md5SignUtils.signParamsMap(params);
        orderModel.request(CustomizeRequest.POST,
                "https://photo-api.example/index.php/Credentials/index",
                orderModel.shopList,
                params);
    }


    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestSuccess(int tag, Object data) {
        // Both models report to this activity, so the tag decides whether the data is a shop list
        // or a region tree.
        if (tag == orderModel.shopList) {
            setUpView((ShopListEntity) data);
            // Ends the refresh animation after every shop-list result, also for loads not started
            // by a pull.
            srl.finishRefresh();
        } else if (tag == commonModel.regionTag) {
            regionEntity = (RegionEntity) data;
            // regionEntity is now set, so this second call shows the dialog instead of requesting
            // the tree again.
            invokeRegionPicker();
        }
    }

    private void setUpView(ShopListEntity data) {
        adapter.setEntityList(data.getData().getShop());
        adapter.notifyDataSetChanged();
        // An empty shop list switches to the empty view; otherwise the list content is shown.
        if (adapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();
        }
    }


    @Override
    public void requestFailed(int tag, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // A failed shop-list load stops the spinner and leaves the blank placeholder so the
        // earlier list stays visible. A failed region request only shows the toast.
        if (tag == orderModel.shopList) {
            srl.finishRefresh();
            loadService.showSuccess();
        }
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {

    }


    private void invokeSellCountSort() {
        // Switches the flag: null or empty becomes "1" (sort on, text turns red_ee), and "1"
        // becomes null (sort off, base color). The first tap turns the sort on; the second turns
        // it off.
        order_count = TextUtils.isEmpty(order_count) ? "1" : null;
        int color = TextUtils.isEmpty(order_count) ? R.color.baseTextColor : R.color.red_ee;
        tvSortBySellCount.setTextColor(ContextCompat.getColor(this, color));
        loadData();
    }


    private void invokeRegionPicker() {
        if (regionEntity == null) {
            commonModel.request(CustomizeRequest.GET,
                    "https://photo-api.example/index.php/Site/action_region_list",
                    commonModel.regionTag,
                    null);
        } else {
            new RegionPickerDialog(this, regionEntity, this)
                    .show();
        }
    }


    @Override
    public void onRegionPickDone(String province, String city, String district, String regionStr) {
        // The picked region stays applied to later searches and sorts until a refresh clears it.
        this.province = province;
        this.city = city;
        this.district = district;
        tvLocatoinFilter.setText(regionStr);
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == tvSortBySellCount.getId()) {
            invokeSellCountSort();
        } else if (v.getId() == llLocationFilter.getId()) {
            invokeRegionPicker();
        } else if (v.getId() == ivSearch.getId()) {
            // The search icon reads the box just as the keyboard search action does, and also
            // closes the keyboard.
            keyword = etSearch.getText().toString().trim();
            loadData();
            closeKeyBoard();
        }
    }
}
