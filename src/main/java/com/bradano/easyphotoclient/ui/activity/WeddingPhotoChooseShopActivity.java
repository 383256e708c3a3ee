/*
 * Lists photo shops of one category and lets the user search, sort by sales and filter by region
 * before choosing a shop. Each filter change, refresh or location fix updates a field and calls
 * loadData. loadData sends every current filter as one signed POST, and requestSuccess dispatches
 * the reply by request tag. Choosing a shop stores its id, type and name in ParamHelper and posts
 * a store_look request; when that request succeeds, PhotoShowShopDetailActivity opens. Region data
 * is fetched only when the location filter is first tapped, then kept in regionEntity for later
 * taps.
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

public class WeddingPhotoChooseShopActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, TextView.OnEditorActionListener, ShopListRVAdapter.OnActionCallback, RegionPickerDialog.OnActionCallback, OnRefreshListener {


    /**
     * Handles both the shop-list request (shopList) and the shop-selection request
     * (shopAccessAble); region data goes through commonModel instead.
     */
    private OrderModel orderModel;
    private ShopListRVAdapter adapter;
    /** 婚纱照馆的接口和店铺类型；亲子照馆（ChildPhotoChooseShopActivity）换成自己的 */
    protected String controller = "Wedding";
    /**
     * Written to ParamHelper as CHOSEN_SHOP_TYPE when a shop is picked.
     */
    protected String shopType = ShopTypeEnmu.WEDDING_PHOTO_SHOP.value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_photo_choose_shop);
        initData();
        initView();
        initParams();
        // The permission request runs before the first loadData. That first call therefore goes
        // out with null coordinates, and loadLocation reloads the list once a fix arrives.
        initGpsPermission();
        loadData();

    }

    private CommonModel commonModel;


    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
        commonModel = new CommonModel(this, this);
    }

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

    private LoadService loadService;

    @Override
    public void initParams() {
        tvTitle.setText("照相馆选择");
        srl.setOnRefreshListener(this);
        etSearch.setOnEditorActionListener(this);
        rv.setNestedScrollingEnabled(false);
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal), R.color.grey_f2));
        adapter = new ShopListRVAdapter(this);
        rv.setAdapter(adapter);
        // LoadSir wraps the refresh layout so status views can replace it. The blank view stays
        // until the first shop-list response, when setUpView or requestFailed swaps it out.
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh drops every user filter before reloading, so the list returns to its
        // unfiltered state.
        resetParam();
        loadData();

    }

    /**
     * Clears the search, sort and region filters and resets their labels. coordinate_x and
     * coordinate_y are kept, so the refreshed list still uses the last location fix.
     */
    private void resetParam() {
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
    public void handlerMessage(Message msg) {

    }

    /**
     * Each of these filter fields is null when unset; loadData sends them all, whatever their
     * values.
     */
    private String keyword;
    /**
     * coordinate_x holds the latitude and coordinate_y the longitude, as assigned in loadLocation.
     */
    private String coordinate_x;
    private String coordinate_y;

    private String province;
    private String city;
    private String district;
    /*
     * 1 按销量排序，null 不排序
     * */
    private String order_count;


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action from etSearch is consumed. Any other action returns false, so the
        // editor's default handling still applies.
        if (v.getId() == etSearch.getId() && actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = v.getText().toString().trim();
            loadData();
            closeKeyBoard();
            return true;
        }
        return false;
    }

    @Override
    public void onShopClick(int position, String jumpId) {
        // The adapter item is read only for its store name; the id comes in as jumpId from the
        // adapter callback.
        ShopListEntity.DataBean.ShopBean shopBean = adapter.getItem(position);
        ParamHelper.putString("CHOSEN_SHOP_ID", jumpId);

        ParamHelper.putString("CHOSEN_SHOP_TYPE", shopType);
        ParamHelper.putString("CHOSEN_SHOP_NAME", shopBean.getStore_name());
        // The detail screen is opened from requestSuccess once this shopAccessAble request
        // succeeds, not directly on tap.
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("act", "store_look");
        paramMap.put("store_id", jumpId);
        orderModel.request(CustomizeRequest.POST, "https://photo-api.example/index.php/" + controller + "/store_detail", orderModel.shopAccessAble, paramMap);
    }

    private void initGpsPermission() {
        // If the permissions are granted, loadLocation runs. If any is denied, a settings prompt
        // is shown and location loading never starts, so the coordinates stay null.
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        loadLocation();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        AndPermission.defaultSettingDialog(WeddingPhotoChooseShopActivity.this).show();
                    }
                })
                .start();


    }

    private void loadLocation() {
        BaiduLocationHelper.getInstance().start(new BaiduLocationHelper.BDLocationCallback() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first callback limits each start to one location fix and
                // therefore one extra reload.
                BaiduLocationHelper.getInstance().stop();
                coordinate_x = String.valueOf(location.getLatitude());
                coordinate_y = String.valueOf(location.getLongitude());
                loadData();
            }
        });

    }

    private void loadData() {
        // Because a TreeMap iterates its keys in sorted order, the map reaches the signer sorted.
        // act is the lower-cased controller, so "Wedding" becomes "wedding"; unset filters are put
        // in as null values.
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("act", controller.toLowerCase());
        paramMap.put("coordinate_x", coordinate_x);
        paramMap.put("coordinate_y", coordinate_y);
        paramMap.put("keyword", keyword);
        paramMap.put("province", province);
        paramMap.put("city", city);
        paramMap.put("district", district);
        paramMap.put("order_count", order_count);
        // Signs the map in place, so signing must come after every parameter has been added.
        Md5SignUtils.signParamsMap(paramMap);
        orderModel.request(CustomizeRequest.POST, "https://photo-api.example/index.php/" + controller + "/index", orderModel.shopList, paramMap);
    }

    @Override
    public void requestStart(int requestTag) {

    }

    @Override
    public void requestSuccess(int requestTag, Object t) {
        if (requestTag == orderModel.shopList) {
            ShopListEntity shopListEntity = ((ShopListEntity) t);
            setUpView(shopListEntity);
            srl.finishRefresh();
        } else if (requestTag == commonModel.regionTag) {
            // The region data is stored first, then the picker is re-entered; with regionEntity
            // now set, the dialog opens.
            regionEntity = (RegionEntity) t;
            invokeRegionPicker();
        } else if (requestTag == orderModel.shopAccessAble) {
            ActivityManager.getInstance().openActivity(this, PhotoShowShopDetailActivity.class);
        }
    }

    private void setUpView(ShopListEntity shopListEntity) {
        // Replaces the whole list on every response; there is no paging or appending.
        adapter.setEntityList(shopListEntity.getData().getShop());
        adapter.notifyDataSetChanged();
        // A response with no shops shows the empty-status view in place of the list.
        if (adapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();

        }
    }

    @Override
    public void requestFailed(int requestTag, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // A failed list request stops the refresh spinner and shows the list area, which may still
        // hold earlier results. Other failed requests only show the toast.
        if (requestTag == orderModel.shopList) {
            srl.finishRefresh();
            loadService.showSuccess();
        }
    }

    @Override
    public void requestFinish(int requestTag) {

    }

    private void invokeSellCountSort() {
        // Toggles the sort: null or empty becomes "1", and "1" becomes null. The first tap turns
        // on sales order and colours the label red_ee; a second tap restores baseTextColor.
        order_count = TextUtils.isEmpty(order_count) ? "1" : null;
        int color = TextUtils.isEmpty(order_count) ? R.color.baseTextColor : R.color.red_ee;
        tvSortBySellCount.setTextColor(ContextCompat.getColor(this, color));
        loadData();
    }

    private void invokeRegionPicker() {
        // The region list is requested only when regionEntity is null; after the first successful
        // response the cached data is reused.
        if (regionEntity == null) {
            // 地区数据加载完成后会再次调用本方法
            commonModel.request(CustomizeRequest.GET, "https://photo-api.example/index.php/Site/action_region_list", commonModel.regionTag, null);
        } else {
            new RegionPickerDialog(this, regionEntity, this).show();
        }
    }

    private RegionEntity regionEntity;

    @Override
    public void onRegionPickDone(String province, String city, String district, String regionText) {

        // The chosen region replaces any earlier region filter; the keyword and sort filters are
        // kept.
        this.province = province;
        this.city = city;
        this.district = district;
        tvLocatoinFilter.setText(regionText);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sort_by_sell_count:
                invokeSellCountSort();
                break;
            case R.id.ll_location_filter:
                invokeRegionPicker();
                break;
            case R.id.iv_search:
                // The search icon does the same as the keyboard's search action.
                keyword = etSearch.getText().toString().trim();
                loadData();
                closeKeyBoard();
                break;
        }
    }
}
