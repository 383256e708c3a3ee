/*
 * Lists the ID-photo types that the shop picked on the shop screen has switched on, loaded by one
 * signed POST with the store id that initData reads from ParamHelper. Tapping a type stores its
 * title and type code in ParamHelper. Code "0" then opens the custom crop screen directly; any
 * other code opens the size-choice screen.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.CardPhotoTypeRVAdapter;
import com.bradano.easyphotoclient.bean.CardPhotoShopSupportTypeEntity;
import com.bradano.easyphotoclient.model.OrderModel;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 证件照，选择照片类型
 */

public class ZhengJianZhaoChooseTypeActivity extends BaseActivity implements View.OnClickListener,
        BaseModel.ResultCallBack, CardPhotoTypeRVAdapter.OnActionCallback {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected RecyclerView rv;

    private CardPhotoTypeRVAdapter adapter;
    private OrderModel orderModel;
    /**
     * Read from the CHOSEN_SHOP_ID key that the shop screen writes before it opens the detail
     * screen.
     */
    private String store_id;
    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zheng_jian_zhao_choose_type);
        initData();
        initView();
        initParams();
        loadData();
    }

    @Override
    public void initData() {
        store_id = ParamHelper.getString("CHOSEN_SHOP_ID");
        orderModel = new OrderModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        rv = findViewById(R.id.rv);
    }

    @Override
    public void initParams() {
        tvTitle.setText("选择证件照类型");
        adapter = new CardPhotoTypeRVAdapter(this);
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_line),
                R.color.grey_f2));
        rv.setAdapter(adapter);

        // The load service wraps the list and shows the blank placeholder until the type response
        // arrives.
        loadService = LoadSir.getDefault().register(rv);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onPhotoTypeClick(int position, String teshu) {
        ParamHelper.putString("TITLE", adapter.getItem(position).getTitle());
        ParamHelper.putString("CHOOSEN_CARD_PHOTO_TYPE", teshu);
        // Before the crop screen opens, the "0" path also stores IS_RETAKE_PHOTO as false and
        // COMMONLY_ID as the same "0". Other codes pass only TITLE and the type code to the scale
        // screen.
        if (TextUtils.equals(teshu,"0")){   //定制尺寸 ，不需可选的尺寸，直接跳转到裁剪页面
            ParamHelper.putBoolean("IS_RETAKE_PHOTO", false);
            ParamHelper.putString("COMMONLY_ID", teshu);
            ActivityManager.getInstance().openActivity(this, CustomImageScaleActivity.class);
        }else {
            ActivityManager.getInstance().openActivity(this, ZhengJianZhaoChooseScaleActivity.class);
        }
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("act", "credentials_type");
        params.put("store_id", store_id);
        Md5SignUtils.signParamsMap(params);
        orderModel.request(CustomizeRequest.POST,
                "https://photo-api.example/index.php/Credentials/credentials_type",
                orderModel.cardPhotoShopSupportTypeTag,
                params);
    }


    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestSuccess(int tag, Object data) {
        if (tag == orderModel.cardPhotoShopSupportTypeTag) {
            setUpView((CardPhotoShopSupportTypeEntity) data);
        }
    }

    /**
     * 只展示已开启的证件照类型
     *
     * @param data
     */
    private void setUpView(CardPhotoShopSupportTypeEntity data) {
        // Builds a new list of open types. If the response holds three types with is_open "1", "0"
        // and "1", two rows are shown.
        List<CardPhotoShopSupportTypeEntity.DataBean> typeList = new ArrayList<>();
        for (CardPhotoShopSupportTypeEntity.DataBean dataBean : data.getData()) {
            if (TextUtils.equals(dataBean.getIs_open(), "1")) {
                typeList.add(dataBean);
            }
        }
        adapter.setEntityList(typeList);
        adapter.notifyDataSetChanged();
        // A null list or a list with no open types shows the empty view, for example when the shop
        // has switched every type off.
        if (adapter.getEntityList() == null || adapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);

        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void requestFailed(int tag, String msg) {
        // A failed load only shows the toast; the blank placeholder stays and nothing retries the
        // request.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {

    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view that registers this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
