/*
 * Shows the user's receipt orders in a paged list split by seven status tabs, and lets the user
 * cancel, pay, retake a photo, confirm receipt, open details or delete several orders at once.
 * Every list load goes through loadData, which builds a signed parameter map from the selected tab
 * and currentPage and posts it through OrderModel. Replies come back through the ResultCallBack
 * methods, which route on the request tag. Pull-to-refresh, tab changes, the broadcast receiver
 * and each successful action reset paging to page 1 and reload, while load more advances
 * currentPage up to totalPage. Delete mode swaps the RecyclerView to a second adapter whose items
 * carry a checked flag, and shows the bottom bar.
 */
package com.bradano.easyphotoclient.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.ReturnReceiptOrderDelRVAdapter;
import com.bradano.easyphotoclient.adapter.ReturnReceiptOrderRVAdapter;
import com.bradano.easyphotoclient.bean.BaseEntity;
import com.bradano.easyphotoclient.bean.ReturnReceiptOrderEntity;
import com.bradano.easyphotoclient.constants.OrderStatusEnum;
import com.bradano.easyphotoclient.constants.ReturnReceiptOrderStatusEnum;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.receiver.RefreshReceiver;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.CameraActivity;
import com.bradano.easyphotoclient.ui.activity.ChoosePaymentTypeActivity;
import com.bradano.easyphotoclient.ui.activity.OrderDetailActivity;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.dalmebex.framelibrary.base.BaseFragment;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullLLRVDecoration;
import com.dalmebex.framelibrary.frame.widgets.views.BlankStatusView;
import com.dalmebex.framelibrary.frame.widgets.views.EmptyStatusView;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * 回执订单页面
 */

public class ReturnReceiptOrderFragment extends BaseFragment implements View.OnClickListener,BaseModel.ResultCallBack,TabLayout.OnTabSelectedListener,
        ReturnReceiptOrderRVAdapter.OnActionCallback, OnRefreshLoadmoreListener, RefreshReceiver.OnActionCallback {

    protected View rootView;

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected TabLayout tl;
    protected RecyclerView rv;
    protected SmartRefreshLayout srl;
    protected ConstraintLayout clDeleteOrder;
    protected Button btnCheckAll;
    protected Button btnDelete;
    /**
     * Normal list adapter; its list is the one later pages are appended to and the one checked for
     * emptiness, and button and click callbacks look items up in it by position.
     */
    private ReturnReceiptOrderRVAdapter adapter;
    /**
     * Adapter shown only in delete mode; it receives the list only when page 1 arrives, and its
     * items' checked flags decide which orders delete() sends.
     */
    private ReturnReceiptOrderDelRVAdapter returnReceiptOrderDelRVAdapter;

    private OrderModel orderModel;

    private LoadService loadService;
    /**
     * 1-based page number sent as p; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    /**
     * Last page number reported by the server; it starts at 1, so load more is refused until the
     * first response arrives.
     */
    private int totalPage = 1;
    /**
     * Most recent list response; while it is still null, showing the fragment triggers the first
     * load.
     */
    private ReturnReceiptOrderEntity returnReceiptOrderEntity;

    /**
     * True while the delete adapter and bottom bar are shown; only switchMode flips it.
     */
    private boolean deleteMode = false;

    private RefreshReceiver refreshReceiver;

    public static ReturnReceiptOrderFragment newInstance() {
        return new ReturnReceiptOrderFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list is loaded the first time the fragment becomes visible; once any list response
        // has been stored, showing the fragment again keeps the current data.
        if (!hidden) {
            if (returnReceiptOrderEntity == null) {
                resetParam();
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the receiver does not outlive the fragment.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_return_receipt_order,container,false);
        initView(rootView);
        initParams();
        return rootView;
    }

    private void initData() {
        // The fragment itself is the model's result callback, so every request issued here reports
        // back through requestStart, requestSuccess, requestFailed and requestFinish.
        orderModel = new OrderModel(getContext(),this);
        refreshReceiver = new RefreshReceiver(getClass().getSimpleName(),this);
        // The filter uses the receiver's own action, which is built from this class's simple name;
        // a matching broadcast ends in onRefreshReceive and reloads page 1.
        getActivity().registerReceiver(refreshReceiver,new IntentFilter(refreshReceiver.getAction()));
    }

    @Override
    public void onRefreshReceive() {
        resetParam();
        loadData();
    }

    private void initView(View rootView) {
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivExtra = rootView.findViewById(R.id.iv_extra);
        tvExtra = rootView.findViewById(R.id.tv_extra);
        tvExtra.setOnClickListener(this);
        tl = rootView.findViewById(R.id.tl);
        rv = rootView.findViewById(R.id.rv);
        srl = rootView.findViewById(R.id.srl);
        btnCheckAll = rootView.findViewById(R.id.btn_check_all);
        btnCheckAll.setOnClickListener(this);
        btnDelete = rootView.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        clDeleteOrder = rootView.findViewById(R.id.cl_delete_order);
    }

    @Override
    public void initParams() {
        tvTitle.setText("回执订单");
        ivBack.setVisibility(View.INVISIBLE);
        tvExtra.setText("编辑");
        srl.setOnRefreshLoadmoreListener(this);
        //初始化tabLayout
        tl.addTab(tl.newTab().setText("全部"));
        tl.addTab(tl.newTab().setText("正在审核"));
        tl.addTab(tl.newTab().setText("审核通过\n待付款"));
        tl.addTab(tl.newTab().setText("审核不通过\n重新拍照"));
        tl.addTab(tl.newTab().setText("待发货"));
        tl.addTab(tl.newTab().setText("待收货"));
        tl.addTab(tl.newTab().setText("已完成"));
        // The listener is added after the tabs exist, so it reacts to later selections; each
        // selection reloads page 1 for the new status.
        tl.addOnTabSelectedListener(this);

        //初始化rv
        rv.addItemDecoration(new FullLLRVDecoration(getContext(),getResources().getDimensionPixelSize(R.dimen.spacing_normal),R.color.grey_f2));
        adapter = new ReturnReceiptOrderRVAdapter(this);
        returnReceiptOrderDelRVAdapter = new ReturnReceiptOrderDelRVAdapter();
        // The normal adapter is attached first; switchMode swaps between it and the delete
        // adapter.
        rv.setAdapter(adapter);

        //初始化loadservice
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: with totalPage 3, two load-more gestures request pages 2 and 3; a third only
        // shows the no-more-data toast and ends the load-more animation itself, because no request
        // is sent that would reach requestFinish.
        if (currentPage < totalPage) {
            currentPage++;
            loadData();
        } else {
            Toast.makeText(getContext(),"没有更多数据了",Toast.LENGTH_SHORT).show();
            srl.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        resetParam();
        loadData();
    }

    /**
     * Only the paging counters are reset; the adapters keep their old items until page 1's
     * response replaces them in setUpView.
     */
    private void resetParam() {
        currentPage = 1;
        totalPage = 1;
    }

    @Override
    public void onButtonClick(int position, String buttonTitle, String order_id) {
        //获取item
        ReturnReceiptOrderEntity.DataBean.ListBean item = adapter.getItem(position);
        // Dispatches on the button's visible text, so these literals must match the titles the
        // adapter passes; any other title does nothing.
        switch (buttonTitle) {
            case "取消订单":
                cancelOrder(order_id);
                break;
            case "立即付款":
                payNow(order_id, item.getOrder_sn(),item.getTotal_price());
                break;
            case "重拍":
                retakePhoto(position,order_id);
                break;
            case "确认收货":
                confirmReceive(order_id);
                break;
        }
    }

    /**
     * 取消订单
     * @param order_id
     */
    public void cancelOrder(String order_id){
        // Nothing is sent until the user confirms; on success, requestSuccess shows the server
        // message and reloads page 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("是否确认取消订单？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // TreeMap keeps the keys in sorted order, and the map is signed only after every
                // parameter is in place.
                Map<String,String> params = new TreeMap<>();
                params.put("act","order_cancel");
                params.put("order_id",order_id);
                Md5SignUtils.signParamsMap(params);
                orderModel.request(CustomizeRequest.POST,"https://orders.example/index.php/Order/order_cancel",orderModel.cancelOrderTag,params);
            }
        });

        builder.setNegativeButton("否", null);
        builder.show();
    }

    private void payNow(String order_id,String submitOrderSn,String orderAmount) {
        // Values are handed to the payment screen through ParamHelper under fixed keys, all set
        // before the activity is opened.
        ParamHelper.putString("ORDER_ID",order_id);
        ParamHelper.putString("SUBMIT_ORDER_SN",submitOrderSn);
        ParamHelper.putString("ORDER_AMOUNT",orderAmount);
        ActivityManager.getInstance().openActivity(getContext(), ChoosePaymentTypeActivity.class);
    }

    private void retakePhoto(int position,String order_id) {
        // The size text is split on a literal asterisk, escaped because split takes a regex:
        // "35*45" gives width "35" and height "45". Text without an asterisk leaves one element,
        // and size[1] then throws ArrayIndexOutOfBoundsException.
        String[] size = adapter.getItem(position).getImg_info_size().split("\\*");
        ParamHelper.putString("PHOTO_WIDTH_MM",size[0]);
        ParamHelper.putString("PHOTO_HEIGHT_MM",size[1]);
        ParamHelper.putString("ORDER_ID",order_id);
        ParamHelper.putBoolean("IS_RETAKE_PHOTO",true);
        ActivityManager.getInstance().openActivity(getContext(), CameraActivity.class);
    }

    private void confirmReceive(String order_id) {
        // Same confirm-then-post flow as cancelOrder, sent with confirmReceiveTag so
        // requestSuccess can route the reply.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setMessage("是否确定已收到货物？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String,String> params = new TreeMap<>();
                params.put("act", "order_consummation");
                params.put("order_id",order_id);
                Md5SignUtils.signParamsMap(params);
                orderModel.request(CustomizeRequest.POST,"https://orders.example/index.php/Order/order_consummation",orderModel.confirmReceiveTag,params);
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    @Override
    public void onOrderClick(int position, String order_id) {
        ParamHelper.putString("ORDER_ID",order_id);
        // The detail screen gets both the order id and the order's serial number, the latter read
        // from the normal adapter's item at this position.
        ParamHelper.putString("SUBMIT_ORDER_SN",adapter.getItem(position).getOrder_sn());
        ActivityManager.getInstance().openActivity(getContext(), OrderDetailActivity.class);
    }

    /**
     * 获取数据
     */
    private void loadData() {
        //获取user_id
        ShareUtil shareUtil = new ShareUtil(getContext());
        // The user id is read from the shared store on every load, so each request uses the
        // currently stored value.
        String user_id = shareUtil.GetContent("userid");
        //准备参数
        Map<String,String> params = new TreeMap<>();
        params.put("act", "hui_order_list");
        params.put("user_id",user_id);
        // p carries the current page, so onLoadmore raises currentPage before it calls here.
        params.put("p",String.valueOf(currentPage));
        //有哪个tab被选中
        switch (tl.getSelectedTabPosition()) {
            case 0:
                params.put("order_status","-1");
                tvExtra.setVisibility(View.VISIBLE);
                break;
            case 1:
                params.put("order_status",OrderStatusEnum.NEED_TO_PAY.value);
                params.put("hui_status",ReturnReceiptOrderStatusEnum.VERIFING.value);
                tvExtra.setVisibility(View.INVISIBLE);
                if (deleteMode) {
                    switchMode();
                }
                break;
            case 2:
                params.put("order_status",OrderStatusEnum.NEED_TO_PAY.value);
                params.put("hui_status",ReturnReceiptOrderStatusEnum.VERIFING_PASS.value);
                tvExtra.setVisibility(View.INVISIBLE);
                if (deleteMode) {
                    switchMode();
                }
                break;
            case 3:
                params.put("order_status",OrderStatusEnum.NEED_TO_PAY.value);
                params.put("hui_status",ReturnReceiptOrderStatusEnum.VERIFING_NOT_PASS.value);
                tvExtra.setVisibility(View.INVISIBLE);
                if (deleteMode) {
                    switchMode();
                }
                break;
            case 4:
                params.put("order_status",OrderStatusEnum.NEED_TO_SEND.value);
                tvExtra.setVisibility(View.INVISIBLE);
                if (deleteMode) {
                    switchMode();
                }
                break;
            case 5:
                params.put("order_status",OrderStatusEnum.NEED_TO_RECEIVE.value);
                tvExtra.setVisibility(View.INVISIBLE);
                if (deleteMode) {
                    switchMode();
                }
                break;
            case 6:
                params.put("order_status",OrderStatusEnum.DONE.value);
                tvExtra.setVisibility(View.VISIBLE);
                break;
        }
        //对参数签名
        Md5SignUtils.signParamsMap(params);
        //加载服务器数据
        orderModel.request(CustomizeRequest.POST,"https://orders.example/index.php/Order/hui_order_list",orderModel.returnReceiptOrderListTag,params);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The blank view hides the previous tab's rows until the new status's first page arrives.
        loadService.showCallback(BlankStatusView.class);
        resetParam();
        loadData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void requestStart(int what) {

    }

    @Override
    public void requestSuccess(int what, Object result) {
        // Replies are routed by the tag they were sent with; a tag not listed here is ignored.
        if (what == orderModel.returnReceiptOrderListTag) {
            this.returnReceiptOrderEntity = (ReturnReceiptOrderEntity) result;
            // total_page arrives as text; anything that is not a whole number throws
            // NumberFormatException here.
            totalPage = Integer.parseInt(returnReceiptOrderEntity.getData().getTotal_page());
            setUpView(returnReceiptOrderEntity);
        } else if (what == orderModel.cancelOrderTag) {
            BaseEntity baseEntity = (BaseEntity) result;
            Toast.makeText(getContext(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
            // Cancel, confirm-receive and delete all end the same way: show the server message,
            // then reload page 1 of the selected tab so the list shows the change.
            resetParam();
            loadData();
        } else if (what == orderModel.confirmReceiveTag) {
            BaseEntity baseEntity = (BaseEntity) result;
            Toast.makeText(getContext(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
            resetParam();
            loadData();
        } else if (what == orderModel.delOrderTag) {
            BaseEntity baseEntity = (BaseEntity)result;
            Toast.makeText(getContext(),baseEntity.getMessage(),Toast.LENGTH_SHORT).show();
            resetParam();
            loadData();
        }
    }

    private void setUpView(ReturnReceiptOrderEntity returnReceiptOrderEntity) {
        //整合数据
        if (currentPage == 1) {
            //刷新
            adapter.setEntityList(returnReceiptOrderEntity.getData().getList());
            // Page 1 replaces both adapters' lists; later pages are appended only to the normal
            // adapter's list.
            returnReceiptOrderDelRVAdapter.setEntityList(returnReceiptOrderEntity.getData().getList());
        } else {
            //加载
            adapter.getEntityList().addAll(returnReceiptOrderEntity.getData().getList());
        }
        //通知适配刷新
        rv.getAdapter().notifyDataSetChanged();
        //如果列表没有数据显示空白页
        if (adapter.getEntityList().isEmpty() ) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void requestFailed(int what, String error) {
        Toast.makeText(getContext(),error,Toast.LENGTH_SHORT).show();
        // The page that failed to load is asked for again by the next load more.
        if (what == orderModel.returnReceiptOrderListTag && currentPage > 1) currentPage--;
    }

    @Override
    public void requestFinish(int what) {
        // Both animations are ended after every request, whichever gesture or action started it.
        srl.finishRefresh();
        srl.finishLoadmore();
    }

    @Override
    public void onClick(View v) {
        // Only the edit text and the select-all and delete buttons were given this listener in
        // initView.
        if (v.getId() == R.id.tv_extra) {
            switchMode();
        } else if (v.getId() == R.id.btn_check_all) {
            checkAll();
        } else if (v.getId() == R.id.btn_delete) {
            delete();
        }
    }

    /**
     * Toggles between the two adapters; it is called from the edit button, and from loadData when
     * a tab that hides the edit button is loaded during delete mode.
     */
    private void switchMode() {
        if (deleteMode) {
            //改变文字
            tvExtra.setText("编辑");
            //设置常规adapter
            rv.setAdapter(adapter);
            //隐藏底部控件
            clDeleteOrder.setVisibility(View.GONE);
            deleteMode = false;
        } else {
            //改变文字为取消
            tvExtra.setText("取消");
            //初始化所有item的checked
            for (ReturnReceiptOrderEntity.DataBean.ListBean bean : returnReceiptOrderDelRVAdapter.getEntityList()) {
                bean.setChecked(false);
            }
            //设置删除adapter
            rv.setAdapter(returnReceiptOrderDelRVAdapter);
            //显示底部控件
            clDeleteOrder.setVisibility(View.VISIBLE);
            deleteMode = true;
        }
    }

    private void checkAll() {
        //只选择订单状态为0或4的
        for (ReturnReceiptOrderEntity.DataBean.ListBean bean : returnReceiptOrderDelRVAdapter.getEntityList()) {
            String order_status = bean.getOrder_status();
            if (TextUtils.equals(order_status,OrderStatusEnum.CANCEL.value) || TextUtils.equals(order_status,OrderStatusEnum.DONE.value)) {
                bean.setChecked(true);
            }
        }
        // Only the delete adapter is notified, since it is the one attached in delete mode.
        returnReceiptOrderDelRVAdapter.notifyDataSetChanged();
    }

    private void delete() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setMessage("确认删除已选中的订单？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //拼接选中的order_id
                StringBuilder order_id_builder = new StringBuilder();
                // Example: checked orders 12 and 15 build "12,15,", and the trailing comma is
                // removed below to give "12,15".
                for (ReturnReceiptOrderEntity.DataBean.ListBean bean : returnReceiptOrderDelRVAdapter.getEntityList()) {
                    if (bean.isChecked()) {
                        order_id_builder.append(bean.getOrder_id()).append(",");
                    }
                }
                //如果已经选择了，删除掉最后的逗号
                if (order_id_builder.length() > 1) {
                    order_id_builder.deleteCharAt(order_id_builder.length() - 1);
                    //准备参数
                    Map<String,String> params = new TreeMap<>();
                    params.put("act","del_order");
                    params.put("order_id",order_id_builder.toString());
                    params.put("user_id",new ShareUtil(getContext()).GetContent("userid"));
                    //对参数签名
                    Md5SignUtils.signParamsMap(params);
                    //加载数据
                    orderModel.request(CustomizeRequest.POST,"https://orders.example/index.php/Order/del_order",orderModel.delOrderTag,params);

                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
