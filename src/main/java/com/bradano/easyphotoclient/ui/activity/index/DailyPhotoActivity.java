/*
 * Shows a titled list of entries loaded through IndexModel with the type code "1", and passes a
 * chosen entry's size to CameraActivity. onCreate finds the views, builds the list with its
 * adapter, then requests data. IndexModel answers through this activity's ResultCallBack methods,
 * and only requestSuccess acts, by filling the adapter. onItemClick turns the tapped row into a
 * size record, saves it in ParamHelper and opens the camera screen.
 */
package com.bradano.easyphotoclient.ui.activity.index;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.index.DailyPhotoAdapter;
import com.bradano.easyphotoclient.bean.IndexBean;
import com.bradano.easyphotoclient.bean.ZhengJianZhaoSizeEntity;
import com.bradano.easyphotoclient.model.IndexModel;
import com.bradano.easyphotoclient.ui.activity.CameraActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullLLRVDecoration;

/**
 * The activity answers three roles at once: view clicks, adapter row taps and model results all
 * come back to this object.
 */
public class DailyPhotoActivity extends BaseActivity implements View.OnClickListener, DailyPhotoAdapter.OnActionCallback, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected RecyclerView recyclerView;

    private IndexModel indexModel;
    /**
     * Overwritten by every successful response handed to requestSuccess.
     */
    private IndexBean indexBean;
    private DailyPhotoAdapter dailyPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_photo);

        // Created ahead of initData, which calls load_data on it; the activity is given as both
        // constructor arguments.
        indexModel = new IndexModel(this, this);

        // initView must come first because initParams sets text and an adapter on the views it
        // finds, and initParams must precede initData so the adapter exists when the result
        // arrives.
        initView();
        initParams();
        initData();
    }

    @Override
    public void initData() {
        indexModel.load_data("1");
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.daily_photo));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FullLLRVDecoration(this, (int) getResources().getDimension(R.dimen.spacing_line), R.color.grey_f2));
        dailyPhotoAdapter = new DailyPhotoAdapter(this);
        recyclerView.setAdapter(dailyPhotoAdapter);
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int what) {

    }

    @Override
    public void requestSuccess(int what, Object object) {
        indexBean = (IndexBean) object;

        // Rows change only if the status is 200, the request id matches load_data and the data
        // list holds at least one entry; otherwise the adapter keeps what it had.
        if (200 == indexBean.getStatus()) {
            if (what == indexModel.load_data) {
                if (null != indexBean.getData() && indexBean.getData().size() > 0) {
                    dailyPhotoAdapter.setEntityList(indexBean.getData());
                    dailyPhotoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void requestFailed(int what, String failedObj) {

    }

    @Override
    public void requestFinish(int what) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // pos must be a valid index into the adapter's current list.
        IndexBean.DataBean entity = dailyPhotoAdapter.getEntityList().get(pos);
        ZhengJianZhaoSizeEntity sizeEntity=new ZhengJianZhaoSizeEntity();
        sizeEntity.commonlyId=entity.getCommonly_id();
        sizeEntity.sizeName=entity.getTitle();
        // With a size such as "35*45", splitting on the escaped asterisk gives width "35" and
        // height "45" as strings.
        sizeEntity.width=entity.getSize().split("\\*")[0];
        sizeEntity.height=entity.getSize().split("\\*")[1];
        // Saved under this key before CameraActivity is opened.
        ParamHelper.putObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY",sizeEntity);

        ActivityManager.getInstance().openActivity(this,CameraActivity.class);
    }
}
