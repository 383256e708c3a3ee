/*
 * Lists the user's saved receiving addresses and lets them set a default, delete, edit or add one,
 * or pick one to hand back to the caller. PersonModel sends each request and reports to
 * requestSuccess, where list replies refresh the adapter and default or delete successes trigger a
 * fresh list load. The add and edit screens are opened with a shared bundle. A broadcast receiver
 * registered in initParams reloads the list whenever an address change is announced, until
 * onDestroy unregisters it. The "type" extra decides whether tapping a row returns that address as
 * the activity result.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.ReceiveAddressRVAdapter;
import com.bradano.easyphotoclient.bean.AddressListBean;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.model.PersonModel;
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;

public class ReceiveAddressActivity extends BaseActivity implements BaseModel.ResultCallBack, ReceiveAddressRVAdapter.OnItemClick {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected RecyclerView rv;
    protected Button btnPayNow;
    protected TextView tvNoAddress;
    private PersonModel personModel;
    private ReceiveAddressRVAdapter receiveAddressRVAdapter;
    /**
     * Starts as the launching intent's extras, then initParams replaces it with an empty bundle
     * that is reused for every launch of EditReceiveAddressActivity.
     */
    private Bundle bundle;
    private AddressListBean addressListBean;
    /**
     * With "1", a row tap returns the address to the caller; with "0", a row tap has no effect.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address);
        personModel = new PersonModel(this, this);
        bundle = getIntent().getExtras();
        // Read before initParams runs, because initParams replaces bundle and the incoming extras
        // can no longer be reached after that.
        type = bundle.getString("type");
        initView();
        initParams();
        initData();
    }

    @Override
    public void initData() {
        // Also called after a successful default or delete and on each broadcast, so the list is
        // always reloaded in full from the server.
        personModel.address_list();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        rv = findViewById(R.id.rv);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        rv = findViewById(R.id.rv);
        btnPayNow = findViewById(R.id.btn_pay_now);
        btnPayNow.setOnClickListener(this);
        tvNoAddress = findViewById(R.id.tv_no_address);
    }

    @Override
    public void initParams() {
        tvTitle.setText("收货地址");

        bundle = new Bundle();
        NormalLLRVDecoration normalLLRVDecoration = new NormalLLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_normal), R.color.grey_f2);
        rv.addItemDecoration(normalLLRVDecoration);
        receiveAddressRVAdapter = new ReceiveAddressRVAdapter(this);
        rv.setAdapter(receiveAddressRVAdapter);
        // Registered here and unregistered in onDestroy, so the list keeps refreshing while the
        // activity exists, even behind the edit screen.
        BroadcastUtil.registerAddress(this, receiver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_pay_now) {
            bundle.putString("type", EditReceiveAddressActivity.ADD);
            // The shared bundle may still hold the address from an earlier edit, and removing it
            // opens the edit screen in a clean add mode.
            bundle.remove("address");
            ActivityManager.getInstance().openActivity(this, EditReceiveAddressActivity.class, bundle);
        }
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
    public void requestSuccess(int tag, Object o) {
        if (tag == personModel.address_list) {
            addressListBean = (AddressListBean) o;
            // The adapter gets the data before the status is checked, so it shows whatever list
            // the reply carried.
            receiveAddressRVAdapter.setEntityList(addressListBean.getData());
            receiveAddressRVAdapter.notifyDataSetChanged();
            // A 200 with at least one entry hides the empty hint. A 200 with a null or empty list,
            // or a 500, shows it. Any other status leaves the hint as it was.
            if (200 == addressListBean.getStatus()) {
                if (addressListBean.getData() != null && addressListBean.getData().size() > 0) {
                    tvNoAddress.setVisibility(View.GONE);
                } else {
                    tvNoAddress.setVisibility(View.VISIBLE);
                }
            } else if (500 == addressListBean.getStatus()) {
                tvNoAddress.setVisibility(View.VISIBLE);
            }
        } else if (tag == personModel.is_default || tag == personModel.delete) {
            MsgBean msgBean = (MsgBean) o;
            if (200 == msgBean.getStatus()) {
                initData();
            }
        }
    }

    @Override
    public void requestFailed(int tag, String msg) {

    }

    @Override
    public void onChooseItemClick(int position) {
        if ("1".equals(type)) {

            Intent intent = new Intent();
            // The position indexes addressListBean's data, which is the same list handed to the
            // adapter, so the row and the entry line up.
            intent.putExtra("name", addressListBean.getData().get(position).getName());
            intent.putExtra("mobile", addressListBean.getData().get(position).getPhone());
            intent.putExtra("address", addressListBean.getData().get(position).getAddress());
            intent.putExtra("address_id", addressListBean.getData().get(position).getAddress_id());
            setResult(RESULT_OK, intent);
            finish();

        } else if ("0".equals(type)) {
        }
    }

    @Override
    public void onDefaultClick(int position) {
        personModel.is_default(addressListBean.getData().get(position).getAddress_id());
    }

    @Override
    public void onEditClick(int position) {
        // Taken from the adapter, which holds the same list as addressListBean. Putting it with
        // EDIT replaces any address left from an earlier launch.
        AddressListBean.DataBean addressInfo = receiveAddressRVAdapter.getItem(position);
        bundle.putSerializable("address", addressInfo);
        bundle.putString("type", EditReceiveAddressActivity.EDIT);
        ActivityManager.getInstance().openActivity(this, EditReceiveAddressActivity.class, bundle);
    }

    @Override
    public void onDeleteClick(int position) {
        personModel.delete(addressListBean.getData().get(position).getAddress_id());
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on this receiver triggers a full list reload, and the intent's
            // contents are not read.
            initData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
