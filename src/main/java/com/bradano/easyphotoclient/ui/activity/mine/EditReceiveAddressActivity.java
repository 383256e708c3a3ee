/*
 * Lets the user add a new receiving address or edit an existing one, based on the "type" and
 * "address" extras. Province, city and district lists are fetched through commonModel. Each reply
 * in requestSuccess builds a WheelPickerDialog for that level, and tapping a region row opens its
 * picker only after that list has arrived. Confirming a pick in onPickConfirm stores the region
 * id, clears every lower level and requests the next level's list. Submit checks the fields and
 * all three ids, then sends them through personModel.add_or_edit; a status 200 reply sends the
 * address broadcast and closes the screen.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.AddressListBean;
import com.bradano.easyphotoclient.bean.LocationEntity;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.bean.WheelPickerEntity;
import com.bradano.easyphotoclient.model.CommonModel;
import com.bradano.easyphotoclient.model.PersonModel;
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.bradano.easyphotoclient.ui.dialog.WheelPickerDialog;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.CustomizeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EditReceiveAddressActivity extends BaseActivity implements BaseModel.ResultCallBack, WheelPickerDialog.OnActionCallback
{
    /**
     * Compared against the "type" extra. If the value is neither of these or is absent, the title
     * and fields keep their layout defaults and submit sends nothing.
     */
    public static final String ADD="0";
    public static final String EDIT="1";
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    /**
     * Holds ADD or EDIT from the extras, or null when the activity was started without extras.
     */
    private String type;
    /**
     * The address being edited, present only when the extras carry "address". initParams reads it
     * in EDIT mode without a null check, so an EDIT start must supply it.
     */
    private AddressListBean.DataBean dataBean;

    protected EditText etRealName;
    protected EditText etPhone;
    protected LinearLayout llProvince;
    /**
     * Picker type codes. Each WheelPickerDialog is built with one of them, and onPickConfirm
     * receives it back to know which level was confirmed.
     */
    private static final int PROVINCE_PICKER=0;
    private PersonModel personModel;
    protected TextView tvProvince;
    protected LinearLayout llCity;
    private static final int CITY_PICKER=1;
    private static final int DISTRICT_PICKER=2;
    protected TextView tvCity;
    protected LinearLayout llDistrict;
    protected TextView tvDistrict;
    protected EditText etDetailAddress;
    protected Button btnSubmit;

    private CommonModel commonModel;//城市数据模板

    /**
     * Each picker stays null until its region list arrives in requestSuccess. It is set back to
     * null when a higher level changes, and while null a tap on its row does nothing.
     */
    private WheelPickerDialog provincePicker;
    private WheelPickerDialog cityPicker;
    private WheelPickerDialog districtPicker;

    /**
     * Ids sent on submit; an empty string means not chosen. In edit mode they start from the
     * stored address, so an unchanged address can be resubmitted without picking again. Without
     * extras they stay null, which TextUtils.isEmpty also treats as not chosen.
     */
    private String provinceId;
    private String cityId;
    private String districtId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_receive_address);

        // Order matters: initParams needs both type/dataBean from initData and the views from
        // initView, and loadData needs the seeded ids.
        initData();
        initView();
        initParams();
        loadData();
    }

    @Override
    public void initData()
    {
        personModel=new PersonModel(this,this);
        commonModel=new CommonModel(this,this);

        Bundle bundle=getIntent().getExtras();
        if(null!=bundle)
        {
            type=bundle.getString("type");
            dataBean= (AddressListBean.DataBean) bundle.getSerializable("address");
            // With extras but no "address" bean, all three ids become "". In that case loadData
            // fetches only provinces.
            provinceId=dataBean!=null?dataBean.getProvince():"";
            cityId=dataBean!=null?dataBean.getCity():"";
            districtId=dataBean!=null?dataBean.getDistrict():"";
        }
    }

    @Override
    public void initView()
    {
        ivBack= findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle= findViewById(R.id.tv_title);

        ivExtra= findViewById(R.id.iv_extra);
        tvExtra= findViewById(R.id.tv_extra);

        etRealName= findViewById(R.id.et_real_name);
        etPhone= findViewById(R.id.et_phone);
        etDetailAddress= findViewById(R.id.et_detail_address);
        btnSubmit= findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        etRealName= findViewById(R.id.et_real_name);

        etPhone= findViewById(R.id.et_phone);

        llProvince= findViewById(R.id.ll_province);
        llProvince.setOnClickListener(this);
        tvProvince= findViewById(R.id.tv_province);

        llCity= findViewById(R.id.ll_city);
        llCity.setOnClickListener(this);
        tvCity= findViewById(R.id.tv_city);

        llDistrict= findViewById(R.id.ll_district);
        llDistrict.setOnClickListener(this);
        tvDistrict= findViewById(R.id.tv_district);

        etDetailAddress= findViewById(R.id.et_detail_address);
        btnSubmit= findViewById(R.id.btn_submit);
    }

    @Override
    public void initParams()
    {
        // EDIT shows the stored region titles in the text views, while the matching ids stay in
        // provinceId/cityId/districtId.
        if(TextUtils.equals(type,EDIT))
        {
            tvTitle.setText("修改地址");

            etRealName.setText(dataBean.getName());
            etPhone.setText(dataBean.getPhone());
            etDetailAddress.setText(dataBean.getAddress());

            tvProvince.setText(dataBean.getProvince_title());
            tvCity.setText(dataBean.getCity_title());
            tvDistrict.setText(dataBean.getDistrict_title());
        }else if(TextUtils.equals(type,ADD))
        {
            tvTitle.setText("新增地址");
            etRealName.setText("");
            etPhone.setText("");
            etDetailAddress.setText("");
        }

    }

    /**
     * Provinces are always fetched. City and district lists are fetched at start only when ids
     * were seeded from an edited address, so their pickers are ready without picking the province
     * again.
     */
    private void loadData()
    {
        loadProvince();
        if(!TextUtils.isEmpty(provinceId))
            loadCity();
        if(!TextUtils.isEmpty(cityId))
            loadDistrict();
    }
    /*---------------------  加载三个滑动选择器 落底具体的数据   start--------------------*/
    private void loadProvince()
    {
        // The tag lets requestSuccess tell this reply apart from the city and district replies; no
        // parameters are sent.
        commonModel.request(CustomizeRequest.GET, "https://photo-server.example/index.php/Site/province",commonModel.loadProvinceTag,null);
    }

    private void loadCity()
    {
        // Nothing to fetch until a province is chosen.
        if(TextUtils.isEmpty(provinceId))
            return;
        // The city list is requested by the parent province id under the single key "id".
        Map<String, String> map=new TreeMap<>();
        map.put("id",provinceId);
        commonModel.request(CustomizeRequest.GET, "https://photo-server.example/index.php/Site/city",commonModel.loadCityTag,map);
    }

    private void loadDistrict()
    {
        if(TextUtils.isEmpty(cityId))
            return;
        Map<String, String> map=new TreeMap<>();
        map.put("id",cityId);
        commonModel.request(CustomizeRequest.GET, "https://photo-server.example/index.php/Site/district",commonModel.loadDistrictTag,map);
    }
    /*---------------------  加载三个滑动选择器 落底具体的数据   end--------------------*/
    /*---------------------  设置选中的省，市、区  start--------------------*/
    @Override
    public void onPickConfirm(int pickerType, WheelPickerEntity wheelPickerEntity)
    {
        // A new province makes any chosen city and district invalid. Their ids, pickers and labels
        // are reset, so submit stops at the city check until a city from the new list is picked.
        if(pickerType==PROVINCE_PICKER)
        {
            tvCity.setText("城市");
            tvDistrict.setText("区域");
            /*---------------每改变一次省会，就把城市和区Id置空，重新选择------------*/
            cityId="";
            // With cityPicker null, the city row ignores taps until the loadCity reply builds a
            // new picker for this province.
            cityPicker=null;
            districtId="";
            districtPicker=null;

            tvProvince.setText(wheelPickerEntity.name);
            // The entry's tag is the region_id that requestSuccess put into the list, and it is
            // what gets submitted.
            provinceId=wheelPickerEntity.tag;
            loadCity();
        }else if(pickerType==CITY_PICKER)
        {
            tvDistrict.setText("区域");
            /*---------------每改变一次城市，就把区Id置空，重新选择------------*/
            districtId="";
            districtPicker=null;

            tvCity.setText(wheelPickerEntity.name);
            cityId=wheelPickerEntity.tag;
            loadDistrict();
        }else if(pickerType==DISTRICT_PICKER)
        {
            tvDistrict.setText(wheelPickerEntity.name);
            // District is the last level, so no further list is loaded.
            districtId=wheelPickerEntity.tag;
        }
    }
    /*---------------------  设置选中的省，市、区  end--------------------*/

    @Override
    public void onClick(View v)
    {
        if(v.getId()==R.id.iv_back)
        {
            finish();
        }else if(v.getId()==R.id.ll_province)
        {
            if(null!=provincePicker)
                provincePicker.show();
        }else if(v.getId()==R.id.ll_city)
        {
            if(null!=cityPicker)
                cityPicker.show();
        }else if(v.getId()==R.id.ll_district)
        {
            if(null!=districtPicker)
                districtPicker.show();
        }else if(v.getId()==R.id.btn_submit)
        {
            RegularlyUtils regularly=new RegularlyUtils(this);
            // The name, phone and detail-address checks are chained on one RegularlyUtils, and
            // isPass gives the combined result. The region checks run only after that, in
            // province, city, district order, and stop at the first missing one with a toast.
            boolean pass=regularly.isNull(etRealName,getResources().getString(R.string.input_name))
                    .isMobile(etPhone)
                    .isNull(etDetailAddress,getResources().getString(R.string.input_detail_address))
                    .isPass();
            if(pass)
            {
                if(TextUtils.isEmpty(provinceId))
                {
                    ToastUtil.showToast(this,getResources().getString(R.string.choose_province));
                    return;
                }
                if(TextUtils.isEmpty(cityId))
                {
                    ToastUtil.showToast(this,getResources().getString(R.string.choose_city));
                    return;
                }
                if(TextUtils.isEmpty(districtId))
                {
                    ToastUtil.showToast(this,getResources().getString(R.string.choose_district));
                    return;
                }
                // Add sends the stored "userid" and a null address id. Update sends a null user id
                // and the edited address's address_id.
                if(TextUtils.equals(type,ADD))
                {
                    ShareUtil shareUtil=new ShareUtil(EditReceiveAddressActivity.this);
                    personModel.add_or_edit("add",shareUtil.GetContent("userid"),etPhone.getText().toString(),etRealName.getText().toString(),
                            provinceId,cityId,districtId,etDetailAddress.getText().toString(),null);
                }else if(TextUtils.equals(type,EDIT))
                {
                    personModel.add_or_edit("update",null,etPhone.getText().toString(),etRealName.getText().toString(),
                            provinceId,cityId,districtId,etDetailAddress.getText().toString(),dataBean.getAddress_id());
                }


            }
        }
    }

    @Override
    public void handlerMessage(Message msg)
    {

    }

    @Override
    public void requestStart(int requestCode)
    {

    }

    @Override
    public void requestSuccess(int requestCode, Object data)
    {

        // Each region reply is turned into a list of (region_name, region_id) entries and replaces
        // that level's picker. The return keeps the reply from reaching the add_or_edit check
        // below.
        if(requestCode==commonModel.loadProvinceTag)
        {
            LocationEntity locationEntity= (LocationEntity) data;
            List<WheelPickerEntity> list=new ArrayList<>();
            for(LocationEntity.DataBean dataBean:locationEntity.getData())
            {
                list.add(new WheelPickerEntity(dataBean.getRegion_name(),dataBean.getRegion_id()));
            }
            provincePicker=new WheelPickerDialog(this,PROVINCE_PICKER,list,this);
            return;
        }else if(requestCode==commonModel.loadCityTag)
        {
            LocationEntity locationEntity= (LocationEntity) data;
            List<WheelPickerEntity> list=new ArrayList<>();
            for(LocationEntity.DataBean dataBean:locationEntity.getData())
            {
                list.add(new WheelPickerEntity(dataBean.getRegion_name(),dataBean.getRegion_id()));
            }
            cityPicker=new WheelPickerDialog(this,CITY_PICKER,list,this);
            return;
        }else if(requestCode==commonModel.loadDistrictTag)
        {
            LocationEntity locationEntity= (LocationEntity) data;
            List<WheelPickerEntity> list=new ArrayList<>();
            for(LocationEntity.DataBean dataBean:locationEntity.getData())
            {
                list.add(new WheelPickerEntity(dataBean.getRegion_name(),dataBean.getRegion_id()));
            }
            districtPicker=new WheelPickerDialog(this,DISTRICT_PICKER,list,this);
            return;
        }
        // Only a status of 200 acts. Any other status leaves the screen open and shows nothing
        // here.
        if(requestCode==personModel.add_or_edit) {
            MsgBean msgBean = (MsgBean) data;
            if (200 == msgBean.getStatus()) {
                BroadcastUtil.sendAddress(this);
                finish();
                return;
            }
        }
    }

    @Override
    public void requestFailed(int requestCode, String msg)
    {

    }

    @Override
    public void requestFinish(int requestCode)
    {

    }


}
