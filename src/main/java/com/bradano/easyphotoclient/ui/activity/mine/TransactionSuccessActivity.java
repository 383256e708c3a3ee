/*
 * Shows a static order-completed screen titled with the order-detail string, with the back arrow
 * hidden and an order-detail link whose tap reaches onClick. No request is made and nothing is
 * loaded; onCreate only binds the views and sets the title.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseActivity;

public class TransactionSuccessActivity extends BaseActivity implements View.OnClickListener{
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_success);
        initView();
        initParams();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvOrderDetail = findViewById(R.id.tv_order_detail);
        tvOrderDetail.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // GONE removes the arrow from the layout entirely, so the title bar has no back control
        // and leaving relies on the system back key.
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(getResources().getText(R.string.order_detail));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_order_detail:

                break;
        }
    }

    @Override
    public void handlerMessage(Message msg) {

    }
}
