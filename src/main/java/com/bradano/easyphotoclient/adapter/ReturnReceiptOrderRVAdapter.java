/*
 * Binds returned-receipt orders into rows whose two action buttons depend on the order status and,
 * while payment is pending, on the receipt review status. Every bind first hides both buttons and
 * then shows only those the state calls for, so recycled rows never keep stale buttons. Button
 * taps and row taps go to the OnActionCallback given at construction, which receives the row
 * position and order id, and for buttons also the label as the action. The callback is called
 * without a null check.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ReturnReceiptOrderEntity;
import com.bradano.easyphotoclient.constants.OrderStatusEnum;
import com.bradano.easyphotoclient.constants.ReturnReceiptOrderStatusEnum;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

/**
 * 回执单列表Adapter
 */
public class ReturnReceiptOrderRVAdapter extends BaseRecycleViewAdapter<ReturnReceiptOrderEntity.DataBean.ListBean> {

    /**
     * Receiver of every tap in this list, set once by either constructor.
     */
    private OnActionCallback onActionCallback;

    public ReturnReceiptOrderRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public ReturnReceiptOrderRVAdapter(List<ReturnReceiptOrderEntity.DataBean.ListBean> entityList, OnActionCallback onActionCallback) {
        super(entityList);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_receipt_order;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final ReturnReceiptOrderEntity.DataBean.ListBean listBean = getItem(position);
        TextView tv_order_number = holder.getView(R.id.tv_order_number);
        TextView tv_order_status = holder.getView(R.id.tv_order_status);

        final TextView tvButton0 = holder.getView(R.id.tv_button_0);
        // Hidden on every bind and shown again below only when the status needs it.
        tvButton0.setVisibility(View.GONE);
        tvButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, since rows may have
                // moved after binding, and the item at that position supplies the order id.
                int position = holder.getAdapterPosition();
                // The trimmed button label is passed as the action, so the receiver tells taps
                // apart by text such as 立即付款, 重拍 or 确认收货.
                onActionCallback.onButtonClick(position, tvButton0.getText().toString().trim(),
                        getItem(position).getOrder_id());
            }
        });
        final TextView tvButton1 = holder.getView(R.id.tv_button_1);
        tvButton1.setVisibility(View.GONE);
        tvButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                onActionCallback.onButtonClick(position, tvButton1.getText().toString().trim(),
                        getItem(position).getOrder_id());
            }
        });

        ImageView iv_order = holder.getView(R.id.iv_order);

        tv_order_number.setText("订单号：" + listBean.getNumber());
        ImageUtils.getInstance().loadImage("https://photo-host.example/" + listBean.getImg_src(), iv_order, UILDisplayOptions
                .defaultImageOptions);

        String order_status = listBean.getOrder_status();
        String hui_status = listBean.getHui_status();
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.getByValue(order_status);
        ReturnReceiptOrderStatusEnum receiptOrderStatusEnum = ReturnReceiptOrderStatusEnum.getByValue(hui_status);

        switch (orderStatusEnum) {
            case NEED_TO_PAY:   //待付款
                tv_order_status.setText(receiptOrderStatusEnum.status);
                // Approved receipts get pay and cancel, and rejected ones get reshoot and cancel;
                // any other review status leaves both buttons hidden.
                switch (receiptOrderStatusEnum) {
                    case VERIFING_PASS: //审阅通过
                        //立即付款 取消订单
                        tvButton0.setText("立即付款");
                        tvButton1.setText("取消订单");
                        //显示两个按钮
                        tvButton0.setVisibility(View.VISIBLE);
                        tvButton1.setVisibility(View.VISIBLE);
                        break;
                    case VERIFING_NOT_PASS: //审阅不通过
                        //重拍 取消订单
                        tvButton0.setText("重拍");
                        tvButton1.setText("取消订单");
                        //显示两个按钮
                        tvButton0.setVisibility(View.VISIBLE);
                        tvButton1.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case NEED_TO_SEND:  //待发货
                tv_order_status.setText(orderStatusEnum.status);
                break;
            // Awaiting receipt shows a single confirm-receipt button in the first slot, and the
            // second stays hidden.
            case NEED_TO_RECEIVE:   //待收货
                tv_order_status.setText(orderStatusEnum.status);
                //确认收货
                tvButton0.setText("确认收货");
                //显示一个按钮
                tvButton0.setVisibility(View.VISIBLE);
                break;
            case DONE:  //已完成
                tv_order_status.setText(orderStatusEnum.status);
                break;
            case CANCEL:    //已取消
                tv_order_status.setText(orderStatusEnum.status);
                break;
        }

        ((TextView) holder.getView(R.id.tv_product_name)).setText(listBean.getImg_info_title());
        ((TextView) holder.getView(R.id.tv_product_price)).setText("¥" + listBean.getImg_price() + "/份");
        ((TextView) holder.getView(R.id.tv_product_properties)).setText(listBean.getImg_info_size());
        ((TextView) holder.getView(R.id.tv_product_number)).setText("x" + listBean.getImg_total());

        TextView tv_total_amount = holder.getView(R.id.tv_total_amount);
        TextView tv_shipping_amount = holder.getView(R.id.tv_shipping_amount);
        tv_total_amount.setText("¥" + listBean.getTotal_price());
        // An empty shipping price clears the note so a reused row doesn't show an earlier order's
        // fee.
        if (!TextUtils.isEmpty(listBean.getDelivery_price()))
            tv_shipping_amount.setText("（含运费：¥" + listBean.getDelivery_price() + "）");
        else
            tv_shipping_amount.setText("");

        // A tap anywhere else on the row reports the order for opening, again using the position
        // at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                onActionCallback.onOrderClick(position, getItem(position).getOrder_id());
            }
        });
    }

    /**
     * Implemented by the screen that owns the list: onButtonClick gets the position, the button's
     * label and the order id, and onOrderClick gets the position and the order id.
     */
    public interface OnActionCallback {
        void onButtonClick(int position, String action, String order_id);

        void onOrderClick(int position, String order_id);
    }
}
