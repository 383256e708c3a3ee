/*
 * Shows one shop's details fetched from the server and collects the user's order choices: a size,
 * an optional SuFengMo item, and XiangKuang and other-goods counts. onCreate runs initData,
 * initView, initParams and then loadShopInfo. That last call sends a signed POST whose result
 * comes back through requestSuccess, which stores the entity, and setUpView then fills every
 * section from it. The adapters hold the server lists and the user's selections, and saveInfo
 * reads them back into ParamHelper keys when the next button is pressed. The address and next
 * handlers read the loaded entity, so they depend on requestSuccess having run first.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.OtherStuffSelectorRVAdapter;
import com.bradano.easyphotoclient.adapter.PhotoShowRVAdapter;
import com.bradano.easyphotoclient.adapter.StringSpinnerAdapter;
import com.bradano.easyphotoclient.adapter.SuFengMoRVAdapter;
import com.bradano.easyphotoclient.adapter.XiangKuangRVAdapter;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.constants.ParamConstant;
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
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.CustomRatingBar;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity is its own listener for view clicks, request results, adapter actions and the
 * checkbox, so every callback lands on this instance.
 */
public class ShengHuoZhaoShopDetailActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, SuFengMoRVAdapter.OnActionCallback, PhotoShowRVAdapter.OnActionCallback, CompoundButton.OnCheckedChangeListener{

    /**
     * Wraps llNsvRoot: it shows the blank status view from initParams until setUpView calls
     * showSuccess.
     */
    private LoadService nsvLoadService;

    /**
     * Read from the CHOSEN_SHOP_ID ParamHelper key in initData and sent as the store_id request
     * parameter.
     */
    private String store_id;
    /**
     * Built with this activity as both arguments; its shengHuoZhaoShopDetailTag is how
     * requestSuccess recognises the detail response.
     */
    private OrderModel orderModel;
    /**
     * Stays null until requestSuccess assigns it; setUpView guards against null, but saveInfo and
     * the address click dereference it directly.
     */
    private ShengHuoZhaoShopDetailEntity shengHuoZhaoShopDetailEntity;
    private PhotoShowRVAdapter photoShowRVAdapter;

    /**
     * Its item positions match the size list indexes one to one whenever that list is non-empty,
     * which saveInfo relies on.
     */
    private StringSpinnerAdapter photoScaleSPAdapter;
    private SuFengMoRVAdapter suFengMoRVAdapter;
    private XiangKuangRVAdapter xiangKuangRVAdapter;
    private OtherStuffSelectorRVAdapter otherStuffSelectorRVAdapter;
    /**
     * Both containers are hidden by setUpView when their server list is empty.
     */
    private ConstraintLayout clSuFengMo;
    private LinearLayout llXiangKuang;

    public ShengHuoZhaoShopDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng_huo_zhao_shop_detail);
        initData();
        initView();
        initParams();
        loadShopInfo();
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
        store_id = ParamHelper.getString("CHOSEN_SHOP_ID");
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
        tvBusinessScope = findViewById(R.id.tv_business_scope);
        llBusinessScope = findViewById(R.id.ll_business_scope);
        llMorePhoto = findViewById(R.id.ll_more_photo);
        rvAlbum = findViewById(R.id.rv_album);
        llMorePhotoArea = findViewById(R.id.ll_more_photo_area);
        llMorePhotoArea.setOnClickListener(this);
        llShopDesc = findViewById(R.id.ll_shop_desc);
        wv = findViewById(R.id.wv);
        gl0 = findViewById(R.id.gl_0);
        tvChoosePhotoScale = findViewById(R.id.tv_choose_photo_scale);
        spChoosePhotoScale = findViewById(R.id.sp_choose_photo_scale);
        tvChooseSuFengMoHint = findViewById(R.id.tv_choose_su_feng_mo_hint);
        tvChooseSuFengMo = findViewById(R.id.tv_choose_su_feng_mo);
        cbChooseSuFengMo = findViewById(R.id.cb_choose_su_feng_mo);
        rvSuFengMo = findViewById(R.id.rv_su_feng_mo);
        clSuFengMo = findViewById(R.id.cl_su_feng_mo);
        tvXiangKuangHint = findViewById(R.id.tv_xiang_kuang_hint);
        rvXiangKuang = findViewById(R.id.rv_xiang_kuang);
        llXiangKuang = findViewById(R.id.ll_xiang_kuang);
        rvOtherStuff = findViewById(R.id.rv_other_stuff);
        llOtherStuff = findViewById(R.id.ll_other_stuff);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        nsv = findViewById(R.id.nsv);
        llNsvRoot = findViewById(R.id.ll_nsv_root);

    }

    @Override
    public void initParams() {
        String shopName = ParamHelper.getString("CHOSEN_SHOP_NAME");
        if (TextUtils.isEmpty(shopName)) {
            tvTitle.setText("照相馆详情");
        } else {
            tvTitle.setText(shopName);
        }
        photoShowRVAdapter = new PhotoShowRVAdapter(this);
        // Nested scrolling is turned off on each list so it scrolls with the outer
        // NestedScrollView instead of on its own.
        rvAlbum.setNestedScrollingEnabled(false);
        rvAlbum.addItemDecoration(new FullVerGLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        rvAlbum.setAdapter(photoShowRVAdapter);

        // Starts with no entries; setUpView supplies the size titles.
        photoScaleSPAdapter = new StringSpinnerAdapter(this, null);
        spChoosePhotoScale.setAdapter(photoScaleSPAdapter);

        cbChooseSuFengMo.setOnCheckedChangeListener(this);
        // The SuFengMo list stays hidden until the checkbox is checked, through onCheckedChanged.
        rvSuFengMo.setVisibility(View.GONE);
        rvSuFengMo.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        rvSuFengMo.setNestedScrollingEnabled(false);
        suFengMoRVAdapter = new SuFengMoRVAdapter(this);
        rvSuFengMo.setAdapter(suFengMoRVAdapter);

        rvXiangKuang.setNestedScrollingEnabled(false);
        rvXiangKuang.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        xiangKuangRVAdapter = new XiangKuangRVAdapter();
        rvXiangKuang.setAdapter(xiangKuangRVAdapter);

        rvOtherStuff.setNestedScrollingEnabled(false);
        rvOtherStuff.addItemDecoration(new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        otherStuffSelectorRVAdapter = new OtherStuffSelectorRVAdapter();
        rvOtherStuff.setAdapter(otherStuffSelectorRVAdapter);

        // Registering the root lets the blank status cover the content while the request is in
        // flight.
        nsvLoadService = LoadSir.getDefault().register(llNsvRoot);
        nsvLoadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        rvSuFengMo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPhotoClick(int position) {
        List<String> urlList = photoShowRVAdapter.getEntityList();
        PhotoViewDialog photoViewDialog = new PhotoViewDialog(this, urlList, position);
        photoViewDialog.show();
    }

    private void loadShopInfo() {
        // A TreeMap keeps the parameters in key order before Md5SignUtils.signParamsMap processes
        // the map, and the same map is then sent. The tag lets requestSuccess tell this response
        // apart.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("act", "store_info");
        paramsMap.put("store_id", store_id);
        Md5SignUtils.signParamsMap(paramsMap);
        orderModel.request(CustomizeRequest.POST, "https://easyphoto.example/index.php/Live/store_info", orderModel.shengHuoZhaoShopDetailTag, paramsMap);

    }

    @Override
    public void requestSuccess(int tag, Object data) {
        if (tag == orderModel.shengHuoZhaoShopDetailTag) {
            shengHuoZhaoShopDetailEntity = (ShengHuoZhaoShopDetailEntity) data;
            setUpView();
        }
    }

    @Override
    public void requestFailed(int tag, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills every section from the entity, hiding the sections that have no data, and shows the
     * content only at the end.
     */
    private void setUpView() {
        if (shengHuoZhaoShopDetailEntity == null) {
            return;
        }
        //头像
        ShengHuoZhaoShopDetailEntity.DataBean.ShopBean shop = shengHuoZhaoShopDetailEntity.getData().getShop();
        // The store image path is appended to the host prefix to form the full URL.
        ImageUtils.getInstance().loadImage("https://easyphoto.example/" + shop.getStore_img(), ivShopAvatar, UILDisplayOptions.defaultImageOptions);
        tvShopName.setText(shop.getStore_name());
        // Only the exact string "1" shows the badge; any other value, including null, hides it
        // because TextUtils.equals handles null.
        if (TextUtils.equals(shop.getIs_receipt(), "1")) {
            tvHuizhi.setVisibility(View.VISIBLE);
        } else {
            tvHuizhi.setVisibility(View.GONE);
        }
        if (TextUtils.equals(shop.getIs_distribution(), "1")) {
            tvShipping.setVisibility(View.VISIBLE);
        } else {
            tvShipping.setVisibility(View.GONE);
        }

        // The star value arrives as a string and is parsed to set the selected count; for example
        // "4" selects four items.
        rb.setItemSelectedNumber(Integer.parseInt(shop.getStar()));

        tvShopAddress.setText("地址：" + shop.getAddress());
        tvBusinessScope.setText("经营范围：" + shop.getBusiness_scope());

        // 相册
        List<String> originalImgList = new ArrayList<>();
        // Each album entry is the host prefix plus original_img; this list is also what
        // onPhotoClick hands to the viewer.
        for (ShengHuoZhaoShopDetailEntity.DataBean.ImgBean imgBean : shengHuoZhaoShopDetailEntity.getData().getImg()) {
            originalImgList.add("https://easyphoto.example/" + imgBean.getOriginal_img());
        }
        photoShowRVAdapter.setEntityList(originalImgList);
        photoShowRVAdapter.notifyDataSetChanged();
        // The more-photo area is only hidden here and never shown again, so it stays visible
        // whenever the album has entries.
        if (photoShowRVAdapter.getEntityList() == null || photoShowRVAdapter.getEntityList().isEmpty()) {
            llMorePhotoArea.setVisibility(View.GONE);
        }

        // The description is HTML rendered in the WebView with no base URL; the section is hidden
        // when the content is empty or null.
        if (TextUtils.isEmpty(shop.getBusiness_scope_content())) {
            llShopDesc.setVisibility(View.GONE);
        } else {
            llShopDesc.setVisibility(View.VISIBLE);
            wv.loadDataWithBaseURL(null, shop.getBusiness_scope_content(), "text/html", "UTF-8", null);
        }

        // 照片规格列表
        List<String> sizeTitleList = new ArrayList<>();
        // With no sizes, the next button is hidden so saveInfo cannot run, and the spinner shows a
        // single placeholder. Otherwise each size becomes one entry in server order; for example
        // name A with price 10 becomes "A ¥10/张".
        if (shengHuoZhaoShopDetailEntity.getData().getSize().isEmpty()) {
            btnNext.setVisibility(View.GONE);
            sizeTitleList.add("暂无尺寸选择");
        } else {
            btnNext.setVisibility(View.VISIBLE);
            for (ShengHuoZhaoShopDetailEntity.DataBean.SizeBean sizeBean : shengHuoZhaoShopDetailEntity.getData().getSize()) {
                sizeTitleList.add(sizeBean.getSize_name() + " ¥" + sizeBean.getSize_price() + "/张");
            }
        }
        photoScaleSPAdapter.setEntityList(sizeTitleList);
        photoScaleSPAdapter.notifyDataSetChanged();


        // 苏丰膜
        if (shengHuoZhaoShopDetailEntity.getData().getPlastic().isEmpty()) {
            clSuFengMo.setVisibility(View.GONE);
        } else {
            clSuFengMo.setVisibility(View.VISIBLE);
            suFengMoRVAdapter.setEntityList(shengHuoZhaoShopDetailEntity.getData().getPlastic());
            suFengMoRVAdapter.notifyDataSetChanged();
        }

        // 相框
        if (shengHuoZhaoShopDetailEntity.getData().getFrame().isEmpty()) {
            llXiangKuang.setVisibility(View.GONE);
        } else {
            llXiangKuang.setVisibility(View.VISIBLE);
            xiangKuangRVAdapter.setEntityList(shengHuoZhaoShopDetailEntity.getData().getFrame());
            xiangKuangRVAdapter.notifyDataSetChanged();
        }

        // 其他周边
        if (shengHuoZhaoShopDetailEntity.getData().getOther_goods().isEmpty()) {
            llOtherStuff.setVisibility(View.GONE);
        } else {
            llOtherStuff.setVisibility(View.VISIBLE);
            otherStuffSelectorRVAdapter.setEntityList(shengHuoZhaoShopDetailEntity.getData().getOther_goods());
            otherStuffSelectorRVAdapter.notifyDataSetChanged();
        }
        // Only now does the load service switch from the blank status to the content.
        nsvLoadService.showSuccess();
    }

    @Override
    public void onSuFengMoClick(int position) {
        for (ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean plasticBean : suFengMoRVAdapter.getEntityList()) {
            plasticBean.setChecked(false);
        }
        suFengMoRVAdapter.getEntityList().get(position).setChecked(true);
        suFengMoRVAdapter.notifyDataSetChanged();
    }


    /**
     * Writes the choices into ParamHelper keys for the next activity to read. It runs only from
     * the next button, which is hidden when there are no sizes.
     */
    private void saveInfo() {
        // 尺寸
        if (!shengHuoZhaoShopDetailEntity.getData().getSize().isEmpty()) {
            // The spinner position indexes the size list directly, which is valid because the
            // spinner entries were built one per size in the same order.
            ShengHuoZhaoShopDetailEntity.DataBean.SizeBean sizeBean = shengHuoZhaoShopDetailEntity.getData().getSize().get(spChoosePhotoScale.getSelectedItemPosition());
            ParamHelper.putObject("CHOSEN_IMAGE_SIZE", sizeBean);
            ParamHelper.putString(ParamConstant.CHOSEN_PHOTO_CUN, sizeBean.getSize_number());
        } else {
            // Writing null clears a size left over from an earlier visit.
            ParamHelper.putObject("CHOSEN_IMAGE_SIZE", null);
        }

        // 苏丰膜
        boolean isNeedSuFengMo = cbChooseSuFengMo.isChecked();
        ParamHelper.putBoolean("IS_NEED_SU_FENG_MO", isNeedSuFengMo);
        // The key is reset first so a stale choice does not survive when the box is unchecked or
        // nothing is checked. If several items were checked the last one wins, though
        // onSuFengMoClick keeps at most one.
        ParamHelper.putObject("CHOSEN_SU_FENG_MO", null);
        if (isNeedSuFengMo && suFengMoRVAdapter.getEntityList() != null) {
            for (ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean plasticBean : suFengMoRVAdapter.getEntityList()) {
                if (plasticBean.isChecked()) {
                    ParamHelper.putObject("CHOSEN_SU_FENG_MO", plasticBean);
                }
            }
        }

        // 相框
        if (xiangKuangRVAdapter.getEntityList() != null) {
            // Keeps only frames with a positive count; for example counts 0, 2 and 1 save two
            // frames. An empty list is saved when nothing was ordered, and null only when the
            // adapter never got a list.
            List<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean> xiangKuangList = new ArrayList<>();
            for (ShengHuoZhaoShopDetailEntity.DataBean.FrameBean frameBean : xiangKuangRVAdapter.getEntityList()) {
                if (frameBean.getOrderCount() > 0) {
                    xiangKuangList.add(frameBean);
                }
            }
            ParamHelper.putObject("CHOSEN_XIANG_KUANG", xiangKuangList);
        } else {
            ParamHelper.putObject("CHOSEN_XIANG_KUANG", null);
        }

        // 其他物品
        if (otherStuffSelectorRVAdapter.getEntityList() != null) {
            // Same filter as the frames: only goods with a positive order count are kept.
            List<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean> otherGoodsBeanList = new ArrayList<>();
            for (ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean otherGoodsBean : otherStuffSelectorRVAdapter.getEntityList()) {
                if (otherGoodsBean.getOrderCount() > 0) {
                    otherGoodsBeanList.add(otherGoodsBean);
                }
            }
            ParamHelper.putObject("CHOSEN_OTHER_STUFF", otherGoodsBeanList);
        } else {
            ParamHelper.putObject("CHOSEN_OTHER_STUFF", null);
        }

        // The shop address is always saved, so the next screen gets it even without extras.
        ParamHelper.putString("CHOSEN_SHOP_ADDRESS", shengHuoZhaoShopDetailEntity.getData().getShop().getAddress());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.ll_address) {
            Bundle data = new Bundle();
            ShengHuoZhaoShopDetailEntity.DataBean.ShopBean shopBean = shengHuoZhaoShopDetailEntity.getData().getShop();
            data.putString("latitude", shopBean.getCoordinate_x());
            data.putString("longtitude", shopBean.getCoordinate_y());
            data.putString("shop_name", shopBean.getStore_name());
            ActivityManager.getInstance().openActivity(this, ShopMapActivity.class, data);
        } else if (view.getId() == R.id.ll_more_photo_area) {
            ActivityManager.getInstance().openActivity(this, MorePhotoShowActivity.class);
        } else if (view.getId() == R.id.btn_next) {
            saveInfo();
            ActivityManager.getInstance().openActivity(this, ShengHuoZhaoChooseImageActivity.class);
        }
    }

    /**
     * These view fields are all assigned in initView and used after it.
     */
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
    protected TextView tvBusinessScope;
    protected LinearLayout llBusinessScope;
    protected LinearLayout llMorePhoto;
    protected RecyclerView rvAlbum;
    protected LinearLayout llMorePhotoArea;
    protected LinearLayout llShopDesc;
    protected WebView wv;
    protected Guideline gl0;
    protected TextView tvChoosePhotoScale;
    protected Spinner spChoosePhotoScale;
    protected TextView tvChooseSuFengMoHint;
    protected TextView tvChooseSuFengMo;
    protected CheckBox cbChooseSuFengMo;
    protected RecyclerView rvSuFengMo;
    protected TextView tvXiangKuangHint;
    protected RecyclerView rvXiangKuang;
    protected RecyclerView rvOtherStuff;
    protected LinearLayout llOtherStuff;
    protected Button btnNext;
    protected NestedScrollView nsv;
    protected LinearLayout llNsvRoot;
}
