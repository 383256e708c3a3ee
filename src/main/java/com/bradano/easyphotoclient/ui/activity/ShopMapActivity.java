/*
 * Shows one shop on a Baidu map and lets the user hand off to an external navigation app. onCreate
 * runs initData, then initView, then initParams. initData reads the latitude, longitude and name
 * from the launching Intent's string extras. initParams centres the map on that point at zoom 15
 * and places a clickable info window labelled with the shop name. Tapping the window opens a
 * two-item dialog, whose callback onListItemClick launches the app chosen by tag and then closes
 * the dialog. initParams must run after initData because both the info window and the camera use
 * latLng.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.adpter.ListItemDialogRVAdapter;
import com.dalmebex.framelibrary.frame.widgets.dialog.ListItemDialog;
import com.dalmebex.utilslibrary.AppUtils;
import com.dalmebex.utilslibrary.CoordinateTransformUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopMapActivity extends BaseActivity implements View.OnClickListener, ListItemDialogRVAdapter.OnActionCallback {


    /**
     * Created by the layout; its lifecycle is forwarded in onDestroy.
     */
    protected MapView mv;
    private double latitude;
    private double longtitude;

    private String shopName;
    private LatLng latLng;
    /**
     * Callers must supply all three keys as String extras, since initData reads them with
     * getString and parses the coordinates itself.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGTITUDE = "longtitude";
    public static final String SHOP_NAME = "shop_name";
    /**
     * Assigned at the end of initParams; the marker's click listener shows it, and onListItemClick
     * closes it.
     */
    private ListItemDialog guideDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is told to release its resources; the null check covers an activity
        // destroyed before initView assigned it.
        if (mv != null) {
            mv.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_map);
        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A coordinate that cannot be parsed falls back to 0: "abc" yields 0, while "31.2"
            // yields 31.2.
            try {
                latitude = Double.parseDouble(bundle.getString(LATITUDE, "0"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                latitude = 0;
            }

            try {
                longtitude = Double.parseDouble(bundle.getString(LONGTITUDE, "0"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                longtitude = 0;
            }
            shopName = bundle.getString(SHOP_NAME, "");
        }
        // Built even when the Intent had no extras; both coordinates then stay 0 and the map
        // centres on (0, 0).
        latLng = new LatLng(latitude, longtitude);
    }

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);

        mv = findViewById(R.id.mv);
    }

    @Override
    public void initParams() {
        tvTitle.setText("地图");

        BaiduMap baiduMap = mv.getMap();

        // Inflated without a parent because the view is handed to the InfoWindow rather than
        // attached to the layout.
        View markerView = LayoutInflater.from(this).inflate(R.layout.view_map_marker, null, false);
        TextView tvShopName = markerView.findViewById(R.id.tv_shop_name);
        tvShopName.setText(shopName);
        // guideDialog is only assigned at the end of this method, but no click can arrive before
        // the method returns.
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.show();
            }
        });
        // A y-offset of 0 anchors the window directly at the shop's point.
        InfoWindow markerWindow = new InfoWindow(markerView, latLng, 0);
        baiduMap.showInfoWindow(markerWindow);

        MapStatusUpdate update = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .target(latLng)
                        .zoom(15)
                        .build()
                );
        baiduMap.animateMapStatus(update);
        // The first string is the tag that onListItemClick switches on; the second is the label
        // shown to the user.
        List<ListItemDialogRVAdapter.ListItemEntity> guideItems = new ArrayList<>();
        guideItems.add(new ListItemDialogRVAdapter.ListItemEntity("GaoDeDiTu", "高德地图"));
        guideItems.add(new ListItemDialogRVAdapter.ListItemEntity("BaiduDiTu", "百度地图"));
        guideDialog = new ListItemDialog(this, guideItems, this);

    }


    private void invokeBaiduMap() {

        try {
            String uri = "intent://map/direction?" +
                    "destination=latlng:" + latitude + "," + longtitude + "|name:" + shopName +
                    // 终点
                    "&origin=我的位置" +
                    "&mode=driving&region=我的位置" + // 导航路线方式
                    "&referer=Autohome|GasStation#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end";
            Intent intent = Intent.getIntent(uri);
            // The intent is built before the install check, so a URI that cannot be parsed ends in
            // the catch block and is only logged.
            if (isInstallByread("com.baidu.BaiduMap")) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void invokeGaoDeMap() {
        // 高德使用 GCJ-02 坐标
        double[] doubles = CoordinateTransformUtil.bd09togcj02(longtitude, latitude);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("androidamap://viewMap?" +
                "sourceApplication=" + AppUtils.getAppName(this, getPackageName()) +
                "&poiname=" + shopName +
                "&lat=" + doubles[1] + "&lon=" + doubles[0] +
                "&dev=0"));
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 判断百度和高德是否安装 true安装了
     *
     * @param packageName "com.baidu.BaiduMap"
     *                    "com.autonavi.minimap"
     */
    private boolean isInstallByread(String packageName) {
        // Treats an app as installed if its private data directory exists under /data/data;
        // PackageManager is not queried.
        return new File("/data/data/" + packageName).exists();
    }

    @Override
    public void handlerMessage(Message msg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onListItemClick(int position, String tag) {
        // Tags match the entries built in initParams; an unmatched tag launches nothing, but the
        // dialog still closes.
        switch (tag) {
            case "GaoDeDiTu":
                invokeGaoDeMap();
                break;
            case "BaiduDiTu":
                invokeBaiduMap();
                break;

        }
        guideDialog.dismiss();
    }
}
