/*
 * Lists the photo sizes a chosen shop offers for one ID-photo category and sends the picked size
 * to the camera screen. The shop id, category and screen title come from ParamHelper values stored
 * by earlier screens. loadData posts the shop id and category as signed parameters, and
 * requestSuccess fills the adapter. The LoadSir status switches from blank to either empty or
 * content. A tap splits the item's size into width and height, stores them with the item's
 * commonly_id and a not-retake flag, then opens CameraActivity.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.CardPhotoScaleRVAdapter;
import com.bradano.easyphotoclient.bean.CardPhotoScaleEntity;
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

import java.util.Map;
import java.util.TreeMap;

public class ZhengJianZhaoChooseScaleActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, CardPhotoScaleRVAdapter.OnActionCallback {

    private OrderModel orderModel;
    private CardPhotoScaleRVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zheng_jian_zhao_choose_scale);
        initData();
        initView();
        initParams();
        loadData();
    }

    private String store_id;
    private String cat_id;

    private String title;


    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
        // CHOSEN_SHOP_ID is the key WeddingPhotoChooseShopActivity writes when a shop is picked;
        // all three values must be stored before this screen opens.
        store_id = ParamHelper.getString("CHOSEN_SHOP_ID");
        cat_id = ParamHelper.getString("CHOOSEN_CARD_PHOTO_TYPE");
        title = ParamHelper.getString("TITLE");
    }

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected RecyclerView rv;

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        rv = findViewById(R.id.rv);
    }

    private LoadService loadService;

    @Override
    public void initParams() {
        tvTitle.setText(title);
        adapter = new CardPhotoScaleRVAdapter(this);
        rv.addItemDecoration(new FullLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_line), R.color.grey_f2));
        rv.setAdapter(adapter);
        // LoadSir wraps the RecyclerView; the blank view stays until a successful response reaches
        // setUpView.
        loadService = LoadSir.getDefault().register(rv);
        loadService.showCallback(BlankStatusView.class);

    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int requestTag) {

    }

    @Override
    public void requestSuccess(int requestTag, Object t) {
        // The size list is the only request this screen sends, so its tag is the only one handled.
        if (requestTag == orderModel.cardPhotoShopSupportScaleTag) {
            CardPhotoScaleEntity cardPhotoScaleEntity = (CardPhotoScaleEntity) t;
            setUpView(cardPhotoScaleEntity);
        }
    }

    @Override
    public void onScaleClick(int position, String jumpId) {
        CardPhotoScaleEntity.DataBean dataBean = adapter.getItem(position);
        // 尺寸格式为 "宽*高"（毫米）
        String scale = dataBean.getSize();
        // The asterisk is escaped because split takes a regex. A size of "35*45" gives width "35"
        // and height "45"; the size must hold both parts.
        String[] scaleArr = scale.split("\\*");
        ParamHelper.putString("PHOTO_WIDTH_MM", scaleArr[0]);
        ParamHelper.putString("PHOTO_HEIGHT_MM", scaleArr[1]);
        // Marks the capture as a first shot rather than a retake.
        ParamHelper.putBoolean("IS_RETAKE_PHOTO",false);
        ParamHelper.putString("COMMONLY_ID",dataBean.getCommonly_id());
        ActivityManager.getInstance().openActivity(this, CameraActivity.class);
    }


    private void loadData() {
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("act", "type_goods_list");
        paramMap.put("store_id", store_id);
        paramMap.put("cat_id", cat_id);
        Md5SignUtils.signParamsMap(paramMap);
        orderModel.request(CustomizeRequest.POST, "https://photo-api.example/index.php/Credentials/type_goods_list", orderModel.cardPhotoShopSupportScaleTag, paramMap);
    }

    private void setUpView(CardPhotoScaleEntity cardPhotoScaleEntity) {
        adapter.setEntityList(cardPhotoScaleEntity.getData());
        adapter.notifyDataSetChanged();
        // A null or empty size list shows the empty-status view.
        if (adapter.getEntityList() == null || adapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void requestFailed(int requestTag, String error) {
        // A failure only shows the toast; the blank status view stays in place.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int requestTag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
