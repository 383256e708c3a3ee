/*
 * Lets the user pick a region one level at a time (province, then city, then district) from a
 * RegionEntity tree, with one tab per level and a list for the open level. A click in
 * onRegionClick stores that level's id and name, clears every deeper level, asks getNextLevelData
 * for the child list and opens the next tab. Selecting that tab makes onTabSelected rebuild the
 * list from the stored parent bean. Once a district is picked, or the next level has no entries,
 * the pick is reported through invokeCallback and the dialog is dismissed.
 */
package com.bradano.easyphotoclient.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.RegionPickerRVAdapter;
import com.bradano.easyphotoclient.bean.RegionEntity;
import com.dalmebex.framelibrary.base.BaseDialog;
import com.dalmebex.utilslibrary.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择器
 */

public class RegionPickerDialog extends BaseDialog implements RegionPickerRVAdapter.OnActionCallback, TabLayout.OnTabSelectedListener {
    private TabLayout tl;
    private RecyclerView rv;

    private RegionEntity regionEntity;

    /**
     * Beans of the picked province and city. onTabSelected and onRegionClick read their children,
     * and each is set before the tab for the level below exists.
     */
    private RegionEntity.DataBean.ListBean selectedProvinceData;
    private RegionEntity.DataBean.ListBean.CityBean selectedCityData;
    private RegionEntity.DataBean.ListBean.CityBean.DistrictBean selectedDistrictData;

    private RegionPickerRVAdapter adapter;

    private List<RegionPickerRVAdapter.RegionItemEntity> provinceList;
    private List<RegionPickerRVAdapter.RegionItemEntity> cityList;
    private List<RegionPickerRVAdapter.RegionItemEntity> districtList;

    private OnActionCallback onActionCallback;

    /**
     * Ids and names of the current picks; getNextLevelData chooses which level to list from which
     * of the ids is still empty.
     */
    private String province, city, district,
            provinceName, cityName, districtName;

    public RegionPickerDialog(@NonNull Context context, RegionEntity regionEntity, OnActionCallback onActionCallback) {
        super(context);

        this.regionEntity = regionEntity;
        this.onActionCallback = onActionCallback;

        rootView = View.inflate(context, R.layout.dialog_region_picker, null);
        setContentView(rootView);
        setGravity(Gravity.BOTTOM);
        initView(rootView);
        initParams();
    }

    @Override
    protected void initView(View rootView) {
        tl = findViewById(R.id.tl);
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initParams() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenHeight(context) / 2;

        adapter = new RegionPickerRVAdapter(this);
        rv.setAdapter(adapter);
        // The listener is registered before the first tab is added, so that tab's automatic
        // selection already reaches onTabSelected and fills the list with all provinces.
        tl.addOnTabSelectedListener(this);
        tl.addTab(tl.newTab().setText("请选择"));
        // With province still empty, getNextLevelData returns every province, and this list then
        // replaces the one the tab selection built.
        provinceList = getNextLevelData();
        adapter.setEntityList(provinceList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The list is rebuilt from the bean tree on every selection, so returning to an earlier
        // tab shows all of its entries again. Positions 1 and 2 read selectedProvinceData and
        // selectedCityData, which are set before those tabs are created.
        List<RegionPickerRVAdapter.RegionItemEntity> targetList = new ArrayList<>();
        switch (tab.getPosition()) {
            case 0:
                adapter.setEntityList(provinceList);
                List<RegionEntity.DataBean.ListBean> list1 = regionEntity.getData().getList();
                for (RegionEntity.DataBean.ListBean bean : list1) {
                    targetList.add(
                            new RegionPickerRVAdapter.RegionItemEntity(bean.getRegion_name(), bean.getRegion_id()));
                }
                break;
            case 1:
                adapter.setEntityList(cityList);
                List<RegionEntity.DataBean.ListBean.CityBean> list2 = selectedProvinceData.getCity();
                for (RegionEntity.DataBean.ListBean.CityBean bean : list2) {
                    targetList.add(
                            new RegionPickerRVAdapter.RegionItemEntity(bean.getRegion_name(), bean.getRegion_id()));
                }
                break;
            case 2:
                adapter.setEntityList(districtList);
                List<RegionEntity.DataBean.ListBean.CityBean.DistrictBean> list3 = selectedCityData.getDistrict();
                for (RegionEntity.DataBean.ListBean.CityBean.DistrictBean bean : list3) {
                    targetList.add(
                            new RegionPickerRVAdapter.RegionItemEntity(bean.getRegion_name(), bean.getRegion_id()));
                }
                break;
        }
        // The rebuilt list replaces whatever the switch set, and the view scrolls back to the
        // first entry.
        adapter.setEntityList(targetList);
        adapter.notifyDataSetChanged();
        rv.scrollToPosition(0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRegionClick(int position, String region_id, String region_name) {
        adapter.getItem(position).selected = true;
        adapter.notifyDataSetChanged();

        /* 已经点击的是第一个TAB，显示省的列表 */
        if (tl.getSelectedTabPosition() == 0) {
            province = region_id;
            provinceName = region_name;

            /* 获取选中的省数据 */
            selectedProvinceData = regionEntity.getData().getList().get(position);

            // Clearing city and district makes getNextLevelData return the new province's cities,
            // and it drops any picks made under the old province.
            city = null;
            cityName = null;
            selectedCityData = null;

            district = null;
            districtName = null;
            selectedDistrictData = null;

            /* 因为切换了省份，所以要从TAB集合中移除掉多余的TAB */
            while (tl.getTabCount() > 2) {
                tl.removeTabAt(tl.getTabCount() - 1);
            }

            // An empty city list means the province has no cities, so the province alone is
            // reported as the pick and the dialog is dismissed.
            cityList = getNextLevelData();
            if (cityList.isEmpty()) {
                invokeCallback();
                dismiss();
            }

            TabLayout.Tab tabAt = tl.getTabAt(0);
            if (null != tabAt)
                tabAt.setText(adapter.getItem(position).name);

            // The city tab is reused if it exists and added otherwise; selecting it fires
            // onTabSelected for position 1, which lists the cities of selectedProvinceData.
            TabLayout.Tab tabAt1 = tl.getTabAt(1);
            if (null != tabAt1)
                tabAt1.setText("请选择");
            else {
                tabAt1 = tl.newTab();
                tabAt1.setText("请选择");
                tl.addTab(tabAt1);
            }
            tabAt1.select();

        }
        /* 已经点击的是第二个TAB，显示【市】列表 */
        else if (tl.getSelectedTabPosition() == 1) {
            city = region_id;
            cityName = region_name;

            /* 获取选中的市数据 */
            selectedCityData = selectedProvinceData.getCity().get(position);

            // Clearing the district makes getNextLevelData return this city's districts.
            district = null;
            districtName = null;
            selectedDistrictData = null;

            districtList = getNextLevelData();
            // A city with no districts ends the pick at the city level.
            if (districtList.isEmpty()) {
                invokeCallback();
                dismiss();
            }

            TabLayout.Tab tabAt = tl.getTabAt(1);
            if (null != tabAt)
                tabAt.setText(adapter.getItem(position).name);

            // The district tab is reset or added in the same way, and selecting it lists the
            // districts of selectedCityData.
            TabLayout.Tab tabAt1 = tl.getTabAt(2);
            if (null != tabAt1)
                tabAt1.setText("请选择");
            else {
                tabAt1 = tl.newTab();
                tabAt1.setText("请选择");
                tl.addTab(tabAt1);
            }
            tabAt1.select();
        }
        /* 已经点击的是第三个TAB，【区、县】列表 */
        else if (tl.getSelectedTabPosition() == 2) {
            district = region_id;
            districtName = region_name;

            /* 获取选中的区、县数据 */
            selectedDistrictData = selectedCityData.getDistrict().get(position);

            TabLayout.Tab tabAt = tl.getTabAt(2);
            if (null != tabAt)
                tabAt.setText(adapter.getItem(position).name);

            // The district is the deepest level, so the pick is reported and the dialog closes.
            invokeCallback();
            dismiss();
        }
    }

    /**
     * 获取下级数据
     */
    private List<RegionPickerRVAdapter.RegionItemEntity> getNextLevelData() {
        // Returns an empty list when all three ids are set. For example, with province set and
        // city empty, it returns the cities of selectedProvinceData.
        List<RegionPickerRVAdapter.RegionItemEntity> list = new ArrayList<>();

        /* 如果省为空，那么获取所有省的列表 */
        if (TextUtils.isEmpty(province)) {
            List<RegionEntity.DataBean.ListBean> list1 = regionEntity.getData().getList();
            for (RegionEntity.DataBean.ListBean bean : list1) {
                list.add(
                        new RegionPickerRVAdapter.RegionItemEntity(
                                bean.getRegion_name(), bean.getRegion_id()));
            }
        }
        /* 如果【省】不为空，那么获取到【市】列表 */
        else if (TextUtils.isEmpty(city)) {
            List<RegionEntity.DataBean.ListBean.CityBean> list2 = selectedProvinceData.getCity();
            for (RegionEntity.DataBean.ListBean.CityBean bean : list2) {
                list.add(
                        new RegionPickerRVAdapter.RegionItemEntity(
                                bean.getRegion_name(), bean.getRegion_id()));
            }
        }
        /* 如果【市】不为空，那么获取到【区、县】列表 */
        else if (TextUtils.isEmpty(district)) {
            List<RegionEntity.DataBean.ListBean.CityBean.DistrictBean> list3 = selectedCityData.getDistrict();
            for (RegionEntity.DataBean.ListBean.CityBean.DistrictBean bean : list3) {
                list.add(
                        new RegionPickerRVAdapter.RegionItemEntity(
                                bean.getRegion_name(), bean.getRegion_id()));
            }
        }

        return list;
    }

    private void invokeCallback() {
        // Reports the district name, or the city name when no district was chosen, or the
        // province name when no city was.
        String targetName = TextUtils.isEmpty(districtName) ?
                TextUtils.isEmpty(cityName) ? provinceName : cityName : districtName;

        // Levels that were not picked are passed as null, since the fields start null and
        // onRegionClick clears the deeper ones.
        onActionCallback.onRegionPickDone(province, city, district, targetName);
    }

    /**
     * Receives the province, city and district ids, plus the name of the deepest picked level.
     */
    public interface OnActionCallback {
        void onRegionPickDone(String province, String city, String district, String name);
    }
}
