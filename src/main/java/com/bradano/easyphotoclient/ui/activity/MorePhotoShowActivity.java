/*
 * Shows the images of the chosen shop's album in a list and opens a full viewer on tap. onCreate
 * reads the shop id, creates an OrderModel with this activity as its result callback, binds the
 * views and sets up the adapter, then sends a signed GET request. A success tagged shopAlbumTag
 * turns each entry's image path into a full URL and replaces the adapter's list. Tapping a photo
 * opens PhotoViewDialog over that same list at the tapped position. A failure shows the returned
 * message as a toast.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.PhotoShowRVAdapter;
import com.bradano.easyphotoclient.bean.AlbumEntity;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.ui.dialog.PhotoViewDialog;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullVerGLRVDecoration;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.utilslibrary.Md5SignUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MorePhotoShowActivity extends BaseActivity implements
        BaseModel.ResultCallBack,
        View.OnClickListener,
        PhotoShowRVAdapter.OnActionCallback {

    protected android.widget.ImageView ivBack;
    protected android.widget.TextView tvTitle;
    protected android.widget.ImageView ivExtra;
    protected android.widget.TextView tvExtra;
    protected android.support.v7.widget.RecyclerView rv;
    private PhotoShowRVAdapter photoShowRVAdapter;
    private OrderModel orderModel;
    /**
     * Read once in initData from the value stored under "CHOSEN_SHOP_ID" and sent as the store_id
     * parameter.
     */
    private String store_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_photo_show);
        initData();
        initView();
        initParams();
        // Runs after initParams, so the adapter already exists when a result reaches setUpView.
        loadData();
    }


    /**
     * 初始化View之前的准备工作，数据初始化
     */
    @Override
    public void initData() {
        store_id = ParamHelper.getString("CHOSEN_SHOP_ID");
        // This activity is passed as the ResultCallBack, which is how requestSuccess and
        // requestFailed receive the results.
        orderModel = new OrderModel(this, this);
    }


    /**
     * 初始化 View
     */
    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        rv = findViewById(R.id.rv);
    }


    /**
     * 初始化View参数
     */
    @Override
    public void initParams() {
        tvTitle.setText("图册");
        photoShowRVAdapter = new PhotoShowRVAdapter(this);

        // Adds a transparent gap of spacing_normal_plus between items.
        rv.addItemDecoration(new FullVerGLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal_plus), android.R.color.transparent));
        rv.setAdapter(photoShowRVAdapter);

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
    public void handlerMessage(Message msg) {

    }


    @Override
    public void requestStart(int requestTag) {

    }

    @Override
    public void onPhotoClick(int position) {
        // The dialog gets the adapter's own list, so the clicked position indexes straight into
        // it.
        List<String> entityList = photoShowRVAdapter.getEntityList();
        PhotoViewDialog photoViewDialog = new PhotoViewDialog(this, entityList, position);
        photoViewDialog.show();
    }

    private void loadData() {
        // A TreeMap keeps the parameters in key order. The map is signed in place, since the
        // return value is not used, and only then sent.
        Map<String, String> map = new TreeMap<>();
        map.put("store_id", store_id);
        Md5SignUtils.signParamsMap(map);
        // shopAlbumTag marks this request so requestSuccess can tell its result apart.
        orderModel.request(CustomizeRequest.GET, "https://photo-shop.example/index.php/Site/get_img_list", orderModel.shopAlbumTag, map);
    }

    @Override
    public void requestSuccess(int requestTag, Object result) {
        // Results carrying any other tag are ignored.
        if (requestTag == orderModel.shopAlbumTag) {
            setUpView((AlbumEntity) result);
        }

    }

    private void setUpView(AlbumEntity entity) {
        List<String> list = new ArrayList<>();
        // Each original_img path is prefixed with the site root, so the adapter and dialog both
        // get full URLs. If the data list is empty, the result is an empty list and the grid
        // clears.
        for (AlbumEntity.DataBean dataBean : entity.getData()) {
            list.add("https://photo-shop.example/" + dataBean.getOriginal_img());

        }
        // Replaces the previous list rather than appending to it, then redraws every item.
        photoShowRVAdapter.setEntityList(list);
        photoShowRVAdapter.notifyDataSetChanged();

    }

    @Override
    public void requestFailed(int requestTag, String msg) {
        // Shows the message as given and leaves the current list unchanged.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void requestFinish(int requestTag) {
    }
}
