/*
 * Shows a titled list of entries fetched through IndexModel with the type code "2", and turns a
 * tapped entry into a size record for CameraActivity. onCreate finds the views, sets up the list
 * and its adapter, then starts the load. IndexModel reports back through this activity's
 * ResultCallBack methods, where requestSuccess fills the adapter. A row tap reaches onItemClick,
 * which splits the entry's size string, stores the record in ParamHelper and opens the camera
 * screen.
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
import com.bradano.easyphotoclient.adapter.index.CountriesVisaAdapter;
import com.bradano.easyphotoclient.bean.IndexBean;
import com.bradano.easyphotoclient.bean.ZhengJianZhaoSizeEntity;
import com.bradano.easyphotoclient.model.IndexModel;
import com.bradano.easyphotoclient.ui.activity.CameraActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;

/**
 * One object serves as the click listener, the adapter's row callback and the model's result
 * callback, so all three kinds of event arrive here.
 */
public class CountriesVisaActivity extends BaseActivity implements View.OnClickListener, CountriesVisaAdapter.OnActionCallback, BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected RecyclerView recyclerView;

    private IndexModel indexModel;
    /**
     * Each call to requestSuccess replaces this with the latest response.
     */
    private IndexBean indexBean;
    private CountriesVisaAdapter countriesVisaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries_visa);

        // The model is created before initData runs because initData calls load_data on it; this
        // activity is passed for both constructor arguments.
        indexModel = new IndexModel(this, this);

        // Order matters: initParams uses the views found by initView, and the adapter must exist
        // before initData starts the load whose result is written into it.
        initView();
        initParams();
        initData();
    }

    @Override
    public void initData() {
        indexModel.load_data("2");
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
        tvTitle.setText(getResources().getText(R.string.countries_visa));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new NormalLLRVDecoration(this, (int) getResources().getDimension(R.dimen.spacing_line), R.color.grey_f2));
        countriesVisaAdapter = new CountriesVisaAdapter(this);
        recyclerView.setAdapter(countriesVisaAdapter);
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

        // The list is filled only when the status is 200, the request id equals load_data and the
        // data list is non-empty; any other response leaves the adapter's current list as it was.
        if (200 == indexBean.getStatus()) {
            if (what == indexModel.load_data) {
                if (null != indexBean.getData() && indexBean.getData().size() > 0) {
                    countriesVisaAdapter.setEntityList(indexBean.getData());
                    countriesVisaAdapter.notifyDataSetChanged();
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
        IndexBean.DataBean entity = countriesVisaAdapter.getEntityList().get(pos);
        ZhengJianZhaoSizeEntity sizeEntity=new ZhengJianZhaoSizeEntity();
        sizeEntity.commonlyId=entity.getCommonly_id();
        sizeEntity.sizeName=entity.getTitle();
        // Example: a size of "35*45" splits on a literal asterisk, escaped because split takes a
        // regex, into width "35" and height "45".
        sizeEntity.width=entity.getSize().split("\\*")[0];
        sizeEntity.height=entity.getSize().split("\\*")[1];
        // The record is stored under this key before openActivity launches CameraActivity.
        ParamHelper.putObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY",sizeEntity);

        ActivityManager.getInstance().openActivity(this,CameraActivity.class);
    }
}
