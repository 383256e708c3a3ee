/*
 * Shows photo shops from the server so the user can pick one. The list can be narrowed by a search
 * keyword, sorted by sales count, filtered by province, city and district, and given the device's
 * coordinates once they are known. Each search, sort tap, region pick, refresh and location fix
 * stores its value in the activity's fields and calls loadData, which sends every field, so all
 * current filters apply together. The model callbacks tell the shop-list answer from the
 * region-list answer by request tag. The region list is fetched on first use of the location
 * filter and then kept for the picker dialog.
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
import com.bradano.easyphotoclient.tools.ToastUtil;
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
 * The activity is its own listener for clicks, editor actions, shop taps, region picker results,
 * pull-to-refresh and both models' request callbacks, so each callback reads and writes the shared
 * filter fields directly.
 */
public class ShengHuoZhaoChooseShopActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, TextView.OnEditorActionListener, ShopListRVAdapter.OnActionCallback, RegionPickerDialog.OnActionCallback, OnRefreshListener {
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
    private OrderModel orderModel;
    private ShopListRVAdapter adapter;
    private LoadService loadService;
    private CommonModel commonModel;

    /**
     * Sales sort flag. Null means no sort and "1" asks the server to sort by order count;
     * invokeSellCountSort only ever switches between these two values.
     */
    private String order_count;
    private String keyword;
    /**
     * The region filter is set by onRegionPickDone. All three fields stay null until a region is
     * picked and go back to null on refresh.
     */
    private String province;
    private String city;
    private String district;

    /**
     * Latitude and longitude as strings from the location fix. They are null until the fix
     * arrives, so the first request sends no position, and refresh keeps them.
     */
    private String coordinate_x;
    private String coordinate_y;

    /**
     * Cached region list. It is null until the first region request succeeds; after that the
     * picker opens without another request.
     */
    private RegionEntity regionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng_huo_zhao_choose_shop);
        // The models must exist and the views and status layer must be set up before loadData,
        // because the request and its callbacks use them. loadData runs here without waiting for a
        // location fix, and loadLocation requests the list again once coordinates arrive.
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
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal), R.color.grey_f2));
        adapter = new ShopListRVAdapter(this);
        rv.setAdapter(adapter);
        // The blank status stays over the refresh layout until the first shop list answer.
        // setUpView then switches it to the empty view or the content; a failure shows the list.
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh clears search, sort and region filter but not the coordinates, then
        // reloads the list near the last fix.
        resetParam();
        loadData();
    }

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

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action from the search box is handled here; returning false for any
        // other action leaves it to default handling.
        if (v.getId() == etSearch.getId() && actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = v.getText().toString().trim();
            loadData();
            closeKeyBoard();
            return true;
        }
        return false;
    }

    @Override
    public void onShopClick(int position, String shopId) {
        // Name, distance, receipt and shipping values come from the adapter row at position, while
        // the id comes from the callback argument.
        ShopListEntity.DataBean.ShopBean dataBean = adapter.getItem(position);
        // The choice is stored as string parameters under fixed keys before the detail screen is
        // opened. The shop type is always the LIFE_PHOTO_SHOP value.
        ParamHelper.putString("CHOSEN_SHOP_ID", shopId);
        ParamHelper.putString("CHOSEN_SHOP_TYPE", ShopTypeEnmu.LIFE_PHOTO_SHOP.value);
        ParamHelper.putString("CHOSEN_SHOP_NAME", dataBean.getStore_name());
        ParamHelper.putString("CHOSEN_SHOP_DISTANCE", dataBean.getDistance());
        ParamHelper.putString("CHOSEN_SHOP_RETURN_RECEIPT", dataBean.getIs_receipt());
        ParamHelper.putString("CHOSEN_SHOP_SHIPPING_WAY", dataBean.getIs_distribution());
        ActivityManager.getInstance().openActivity(this, ShengHuoZhaoShopDetailActivity.class);
    }

    /**
     * 申请gps权限
     */
    private void initGpsPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // The location lookup starts only once the requested permissions are
                        // granted. On denial only the settings dialog is shown, so the coordinates
                        // stay null and requests keep sending no position.
                        loadLocation();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        AndPermission.defaultSettingDialog(ShengHuoZhaoChooseShopActivity.this).show();
                    }
                })
                .start();
    }

    private void loadLocation() {
        // Takes a single fix. The listener is removed and the helper stopped in both branches, so
        // each start yields at most one reload.
        BaiduLocationHelper.getInstance().start(new BaiduLocationHelper.BDLocationCallback() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // a failed location fix reports the smallest double as latitude
                if ("4.9E-324".equals(String.valueOf(location.getLatitude()))){
                    ToastUtil.showToast(ShengHuoZhaoChooseShopActivity.this,"定位失败，请查看手机是否开启了定位权限");
                    BaiduLocationHelper.getInstance().unRegister();
                    BaiduLocationHelper.getInstance().stop();
                }else {
                    // coordinate_x carries latitude and coordinate_y longitude, and the list is
                    // reloaded with them while keeping the other filters.
                    coordinate_x = String.valueOf(location.getLatitude());
                    coordinate_y = String.valueOf(location.getLongitude());
                    loadData();

                    BaiduLocationHelper.getInstance().unRegister();
                    BaiduLocationHelper.getInstance().stop();
                }
            }
        });
    }


    private void loadData() {
        // A sorted map holds all parameters, with null values for unset filters, and is passed to
        // the signing helper before the POST. The shopList tag routes the answer to requestSuccess
        // or requestFailed.
        Map<String, String> map = new TreeMap<>();
        map.put("act", "photo_gallery_choice");
        map.put("coordinate_x", coordinate_x);
        map.put("coordinate_y", coordinate_y);

        map.put("keyword", keyword);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("order_count", order_count);
        Md5SignUtils.signParamsMap(map);
        orderModel.request(CustomizeRequest.POST, "https://api.example/index.php/Live/index", orderModel.shopList, map);
    }


    @Override
    public void requestStart(int requestTag) {

    }

    @Override
    public void requestFinish(int requestTag) {

    }

    @Override
    public void requestSuccess(int requestTag, Object resultEntity) {
        // Answers are told apart by the tag each request was sent with.
        if (requestTag == orderModel.shopList) {
            ShopListEntity entity = (ShopListEntity) resultEntity;
            setUpView(entity);
            // The refresh indicator is closed after the shop list has been rendered.
            srl.finishRefresh();
        } else if (requestTag == commonModel.regionTag) {
            // Caching the list and then calling invokeRegionPicker again lets the same user tap
            // open the dialog once the data has arrived.
            regionEntity = (RegionEntity) resultEntity;
            invokeRegionPicker();
        }
    }

    private void setUpView(ShopListEntity entity) {
        // Each answer's shop list goes to the adapter and the view is redrawn. An empty result
        // shows the empty status view instead of the list.
        adapter.setEntityList(entity.getData().getShop());
        adapter.notifyDataSetChanged();
        if (adapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void requestFailed(int requestTag, String msg) {
        // Every failed request shows its message. A failed region request leaves regionEntity
        // null, so the next tap on the filter requests the region list again.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (requestTag == orderModel.shopList) {
            srl.finishRefresh();
            loadService.showSuccess();
        }
    }


    /**
     * 按照销量排序
     */
    private void invokeSellCountSort() {
        // Toggle example: from null it becomes "1" and the label turns red. A second tap sets it
        // back to null with the base color, and each tap reloads the list.
        order_count = TextUtils.isEmpty(order_count) ? "1" : null;
        int color = TextUtils.isEmpty(order_count) ? R.color.baseTextColor : R.color.red_ee;
        tvSortBySellCount.setTextColor(ContextCompat.getColor(this, color));

        loadData();
    }

    /**
     * 按照地区进行排序过滤
     */
    private void invokeRegionPicker() {
        // The first tap only sends the region request; the dialog is opened from requestSuccess
        // once the list arrives.
        if (regionEntity == null) {
            commonModel.request(CustomizeRequest.GET, "https://api.example/index.php/Site/action_region_list", commonModel.regionTag, null);
        } else {
            new RegionPickerDialog(this, regionEntity, this).show();
        }
    }

    /**
     * 位置过滤，选择完成
     */
    @Override
    public void onRegionPickDone(String province, String city, String district, String locationText) {
        // A picked region replaces all three fields together and the label shows the picker's
        // text. The keyword, sort and coordinates are kept for the reload.
        this.province = province;
        this.city = city;
        this.district = district;
        tvLocatoinFilter.setText(locationText);

        loadData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_sort_by_sell_count) {
            invokeSellCountSort();
        } else if (v.getId() == R.id.ll_location_filter) {
            invokeRegionPicker();
        } else if (v.getId() == R.id.iv_search) {
            // The search icon follows the same path as the keyboard search action, so both trim
            // the text and an all-space entry becomes an empty keyword.
            keyword = etSearch.getText().toString().trim();
            loadData();
            closeKeyBoard();
        }
    }

}
