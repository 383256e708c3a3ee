/*
 * Shows the signed-in user's orders as a paged list with tabs, pull-to-refresh, load-more and a
 * delete mode. Selecting a tab sets the status filter, resets paging and sends a signed request
 * through OrderModel. requestSuccess routes each result by its tag: list results go to fillView,
 * which replaces or appends rows, while cancel, confirm-receipt and delete results show the server
 * message and reload page 1. A RefreshReceiver registered for each created view also triggers a
 * reload. Two adapters hold the orders, and switchMode swaps which one the RecyclerView shows;
 * checkAll and delete act on the delete adapter's items.
 */
package com.bradano.easyphotoclient.ui.fragment;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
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
import com.bradano.easyphotoclient.adapter.OrderDelRVAdapter;
import com.bradano.easyphotoclient.adapter.OrderRVAdapter;
import com.bradano.easyphotoclient.bean.BaseEntity;
import com.bradano.easyphotoclient.bean.OrderListEntity;
import com.bradano.easyphotoclient.constants.OrderStatusEnum;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.receiver.RefreshReceiver;
import com.bradano.easyphotoclient.tools.ShareUtil;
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

public class MyOrderListFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, OrderRVAdapter.OnActionCallback, BaseModel.ResultCallBack, RefreshReceiver.OnActionCallback, View.OnClickListener, OnRefreshLoadmoreListener {

    protected View rootView;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TabLayout tl;
    protected RecyclerView rv;
    protected SmartRefreshLayout srl;

    private OrderModel orderModel;
    /**
     * Order status filter sent as order_status: -1 for the first tab, 1 to 4 for the other tabs by
     * position.
     */
    private int currentType;
    /**
     * One-based page last requested; onLoadmore raises it before the request, and requestFailed
     * lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page count taken from the server's total_page; it stays 1 until a list response arrives.
     */
    private int totalPage = 1;
    /**
     * Last list response; null means no list has loaded yet, which onHiddenChanged uses to decide
     * whether to load.
     */
    private OrderListEntity orderListEntity;
    private RefreshReceiver refreshReceiver;
    protected TextView tvExtra;
    protected Button btnCheckAll;
    protected Button btnDelete;
    protected ConstraintLayout clDeleteOrder;
    private OrderRVAdapter orderRVAdapter;
    private LoadService loadService;
    private OrderDelRVAdapter orderDelRVAdapter;
    /**
     * True while orderDelRVAdapter is attached and the delete bar is visible; only switchMode
     * changes it.
     */
    private boolean deleteMode = false;


    public static MyOrderListFragment newInstance() {
        return new MyOrderListFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (orderListEntity == null) {
                resetPatam();
                loadOrderList();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_order_list, container, false);
        initData();
        initView(rootView);
        initParams();
        return rootView;
    }

    private void initData() {
        orderModel = new OrderModel(getContext(), this);
        // A view made again registers anew: the receiver of the old view goes.
        if (refreshReceiver != null) getActivity().unregisterReceiver(refreshReceiver);
        refreshReceiver = new RefreshReceiver(getClass().getSimpleName(), this);
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(refreshReceiver.getAction()));
    }


    @Override
    public void onRefreshReceive() {
        //刷新界面
        resetPatam();
        loadOrderList();
    }

    private void initView(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        ivExtra = view.findViewById(R.id.iv_extra);
        tl = view.findViewById(R.id.tl);
        rv = view.findViewById(R.id.rv);
        srl = view.findViewById(R.id.srl);
        tvExtra = view.findViewById(R.id.tv_extra);
        tvExtra.setOnClickListener(this);
        btnCheckAll = view.findViewById(R.id.btn_check_all);
        btnCheckAll.setOnClickListener(this);
        btnDelete = view.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        clDeleteOrder = view.findViewById(R.id.cl_delete_order);
    }

    @Override
    public void initParams() {
        tvTitle.setText("我的订单");
        ivBack.setVisibility(View.INVISIBLE);
        tvExtra.setText("编辑");
        srl.setOnRefreshLoadmoreListener(this);
        tl.addOnTabSelectedListener(this);
        tl.addTab(tl.newTab().setText("全部"));
        tl.addTab(tl.newTab().setText("待付款"));
        tl.addTab(tl.newTab().setText("待发货"));
        tl.addTab(tl.newTab().setText("待收货"));
        tl.addTab(tl.newTab().setText("已完成"));
        rv.addItemDecoration(new FullLLRVDecoration(getContext(), getResources().getDimensionPixelSize(R.dimen.spacing_normal), R.color.grey_f2));
        orderRVAdapter = new OrderRVAdapter(this);
        orderDelRVAdapter = new OrderDelRVAdapter();
        rv.setAdapter(orderRVAdapter);
        loadService = LoadSir.getDefault().register(srl);
        loadService.showCallback(BlankStatusView.class);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            currentType = -1;
            tvExtra.setVisibility(View.VISIBLE);
        } else if (tab.getPosition() == 1) {
            currentType = 1;
            tvExtra.setVisibility(View.INVISIBLE);
            if (deleteMode) {
                switchMode();
            }
        } else if (tab.getPosition() == 2) {
            currentType = 2;
            tvExtra.setVisibility(View.INVISIBLE);
            if (deleteMode) {
                switchMode();
            }
        } else if (tab.getPosition() == 3) {
            currentType = 3;
            tvExtra.setVisibility(View.INVISIBLE);
            if (deleteMode) {
                switchMode();
            }
        } else if (tab.getPosition() == 4) {
            currentType = 4;
            tvExtra.setVisibility(View.VISIBLE);
        }

        if (loadService!=null) {
            loadService.showCallback(BlankStatusView.class);
        }
        resetPatam();
        loadOrderList();
    }

    private void loadOrderList() {
        // With no stored user id, no request is sent and the list stays as it is.
        String userId = new ShareUtil(getContext()).GetContent("userid");

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // A TreeMap iterates its keys in sorted order. Md5SignUtils.signParamsMap is given the
        // full parameter map before the request.
        Map<String, String> map = new TreeMap<>();
        map.put("act", "order_list");
        map.put("user_id", userId);
        map.put("order_status", String.valueOf(currentType));
        map.put("p", String.valueOf(currentPage));
        Md5SignUtils.signParamsMap(map);
        orderModel.request(CustomizeRequest.POST, "https://shop.example/index.php/Order/order_list", orderModel.orderListTag, map);
    }


    @Override
    public void onOrderClick(int position) {
        ParamHelper.putString("ORDER_ID", orderRVAdapter.getItem(position).getOrder_id());
        ParamHelper.putString("SUBMIT_ORDER_SN", orderRVAdapter.getItem(position).getOrder_sn());
        ActivityManager.getInstance().openActivity(getContext(), OrderDetailActivity.class);
    }

    @Override
    public void onPayNowClick(int position) {
        ParamHelper.putString("ORDER_ID", orderRVAdapter.getItem(position).getOrder_id());
        ParamHelper.putString("SUBMIT_ORDER_SN", orderRVAdapter.getItem(position).getOrder_sn());
        ParamHelper.putString("ORDER_AMOUNT", orderRVAdapter.getItem(position).getTotal_price());
        ActivityManager.getInstance().openActivity(getContext(), ChoosePaymentTypeActivity.class);
    }

    @Override
    public void onConfirmReceiveClick(final int position) {
        //确认收货
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("是否确定已收到货物？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> map = new TreeMap<>();
                map.put("act", "order_consummation");
                map.put("order_id", orderRVAdapter.getItem(position).getOrder_id());
                Md5SignUtils.signParamsMap(map);
                orderModel.request(CustomizeRequest.POST, "https://shop.example/index.php/Order/order_consummation", orderModel.confirmReceiveTag, map);
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();

    }

    @Override
    public void onCancel(final int position) {
        //取消订单
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage("是否确认取消订单？");
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> map = new TreeMap<>();
                map.put("act", "order_cancel");
                map.put("order_id", orderRVAdapter.getItem(position).getOrder_id());
                Md5SignUtils.signParamsMap(map);
                orderModel.request(CustomizeRequest.POST, "https://shop.example/index.php/Order/order_cancel", orderModel.cancelOrderTag, map);
            }
        });
        alertDialog.setNegativeButton("否", null);
        alertDialog.show();
    }

    @Override
    public void requestSuccess(int requestTag, Object result) {
        if (requestTag == orderModel.orderListTag) {
            orderListEntity = (OrderListEntity) result;
            totalPage = Integer.parseInt(orderListEntity.getData().getTotal_page());
            fillView();
        } else if (requestTag == orderModel.cancelOrderTag) {
            //取消订单
            BaseEntity baseEntity = (BaseEntity) result;
            Toast.makeText(getContext(), baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
            resetPatam();
            loadOrderList();
        } else if (requestTag == orderModel.confirmReceiveTag) {
            BaseEntity baseEntity = (BaseEntity) result;
            Toast.makeText(getContext(), baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
            resetPatam();
            loadOrderList();
        } else if (requestTag == orderModel.delOrderTag) {
            BaseEntity baseEntity = (BaseEntity) result;
            Toast.makeText(getContext(), baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
            resetPatam();
            loadOrderList();
        }
    }

    @Override
    public void requestFailed(int requestTag, String result) {
        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
        // The page that failed to load is asked for again by the next load more.
        if (requestTag == orderModel.orderListTag && currentPage > 1) currentPage--;
    }

    @Override
    public void requestStart(int requestTag) {

    }

    @Override
    public void requestFinish(int requestTag) {
        srl.finishLoadmore();
        srl.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        resetPatam();
        loadOrderList();
    }

    private void resetPatam() {
        // Setting totalPage to 1 means a load more made before the next list arrives reports that
        // there is no more data.
        currentPage = 1;
        totalPage = 1;
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (currentPage >= totalPage) {
            Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            srl.finishLoadmore();
        } else {
            currentPage++;
            loadOrderList();
        }
    }


    private void fillView() {
        // Page 1 replaces the rows of both adapters. Later pages are appended only through
        // orderRVAdapter's list. notifyDataSetChanged goes to whichever adapter is attached. The
        // empty or success state depends on orderRVAdapter's list alone.
        if (currentPage == 1) {
            orderRVAdapter.setEntityList(orderListEntity.getData().getList());
            orderDelRVAdapter.setEntityList(orderListEntity.getData().getList());
        } else {
            orderRVAdapter.getEntityList().addAll(orderListEntity.getData().getList());
        }
        rv.getAdapter().notifyDataSetChanged();
        if (orderRVAdapter.getEntityList().isEmpty()) {
            loadService.showCallback(EmptyStatusView.class);
        } else {
            loadService.showSuccess();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void switchMode() {
        // Entering delete mode clears every check mark first, so earlier selections do not carry
        // over. Leaving it puts the normal adapter back and hides the delete bar.
        if (deleteMode) {
            tvExtra.setText("编辑");
            rv.setAdapter(orderRVAdapter);
            clDeleteOrder.setVisibility(View.GONE);
            deleteMode = false;
        } else {
            tvExtra.setText("取消");
            for (OrderListEntity.DataBean.ListBean entity : orderDelRVAdapter.getEntityList()) {
                entity.setChecked(false);
            }
            rv.setAdapter(orderDelRVAdapter);
            clDeleteOrder.setVisibility(View.VISIBLE);
            deleteMode = true;
        }
    }


    private void checkAll() {
        // Only orders whose status equals CANCEL or DONE get checked. Other orders keep their
        // current state, and nothing is unchecked.
        for (OrderListEntity.DataBean.ListBean entity : orderDelRVAdapter.getEntityList()) {
            String order_status = entity.getOrder_status();
            if (TextUtils.equals(order_status, OrderStatusEnum.CANCEL.value) || (TextUtils.equals(order_status, OrderStatusEnum.DONE.value))) {
                entity.setChecked(true);
            }
        }
        orderDelRVAdapter.notifyDataSetChanged();
    }

    private void delete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认删除已选中的订单？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds a comma-separated id list from the checked items. For example, checked
                // ids 12 and 15 give "12,15," and the last comma is then removed to leave "12,15".
                StringBuilder orderIds = new StringBuilder();
                for (OrderListEntity.DataBean.ListBean entity : orderDelRVAdapter.getEntityList()) {
                    if (entity.isChecked()) {
                        orderIds.append(entity.getOrder_id());
                        orderIds.append(",");
                    }
                }

                // With nothing checked the builder is empty and no request is sent. A single id
                // such as "7," has length 2 and so passes the check.
                if (orderIds.length() > 1) {
                    orderIds.deleteCharAt(orderIds.length() - 1);
                    Map<String, String> map = new TreeMap<>();
                    map.put("act", "del_order");
                    map.put("order_id", orderIds.toString());
                    // The user id is read again from storage at confirm time and sent with the
                    // ids.
                    map.put("user_id", new ShareUtil(getContext()).GetContent("userid"));
                    Md5SignUtils.signParamsMap(map);
                    orderModel.request(CustomizeRequest.POST, "https://shop.example/index.php/Order/del_order", orderModel.delOrderTag, map);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_extra) {
            switchMode();
        } else if (v.getId() == R.id.btn_check_all) {
            checkAll();
        } else if (v.getId() == R.id.btn_delete) {
            delete();
        }
    }
}
