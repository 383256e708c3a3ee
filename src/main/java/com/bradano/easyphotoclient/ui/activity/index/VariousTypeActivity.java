/*
 * Shows a titled list of entries loaded through IndexModel with the type code "3", and hands a
 * tapped entry's size to CameraActivity. onCreate finds the views, creates the list and adapter,
 * then asks the model for data. Results come back through this activity's ResultCallBack methods,
 * and requestSuccess alone updates the adapter. onItemClick builds a size record from the row,
 * keeps it in ParamHelper and opens the camera screen.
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
import com.bradano.easyphotoclient.adapter.index.VariousTypeAdapter;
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
 * Click listener, model result callback and adapter row callback are all this one activity, so
 * every event it handles ends up in these methods.
 */
public class VariousTypeActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack, VariousTypeAdapter.OnActionCallback {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected RecyclerView recyclerView;

    private IndexModel indexModel;
    /**
     * Replaced by each response that requestSuccess receives.
     */
    private IndexBean indexBean;
    private VariousTypeAdapter variousTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_various_type);

        // Must exist before initData, which calls load_data on it; the activity fills both
        // constructor arguments.
        indexModel = new IndexModel(this, this);

        // initParams works on the views initView looks up, and it creates the adapter that
        // requestSuccess later fills, so both must run before initData.
        initView();
        initParams();
        initData();
    }

    @Override
    public void initData() {
        indexModel.load_data("3");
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
        tvTitle.setText(getResources().getText(R.string.various_type));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FullLLRVDecoration(this, (int) getResources().getDimension(R.dimen.spacing_line), R.color.grey_f2));
        variousTypeAdapter = new VariousTypeAdapter(this);
        recyclerView.setAdapter(variousTypeAdapter);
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

        // The adapter is updated only for status 200, a request id equal to load_data and a
        // non-empty data list; every other response leaves the shown rows untouched.
        if (200 == indexBean.getStatus()) {
            if (what == indexModel.load_data) {
                if (null != indexBean.getData() && indexBean.getData().size() > 0) {
                    variousTypeAdapter.setEntityList(indexBean.getData());
                    variousTypeAdapter.notifyDataSetChanged();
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
        // pos has to lie within the adapter's current list.
        IndexBean.DataBean entity = variousTypeAdapter.getEntityList().get(pos);
        ZhengJianZhaoSizeEntity sizeEntity=new ZhengJianZhaoSizeEntity();
        sizeEntity.commonlyId=entity.getCommonly_id();
        sizeEntity.sizeName=entity.getTitle();
        // For a size like "35*45", split on the escaped asterisk yields width "35" and height
        // "45", both kept as strings.
        sizeEntity.width=entity.getSize().split("\\*")[0];
        sizeEntity.height=entity.getSize().split("\\*")[1];
        // The record is saved under this key first, then CameraActivity is opened.
        ParamHelper.putObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY",sizeEntity);

        ActivityManager.getInstance().openActivity(this,CameraActivity.class);
    }
}
