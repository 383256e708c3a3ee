/*
 * Binds one order per row of a list: order number, a status label, product image, name, unit
 * price, size, quantity, total with an optional shipping fee, and three action buttons.
 * onBindViewHolder reads everything from the item at the bound position. It picks the label and
 * which buttons show by comparing the order status string against OrderStatusEnum values, and it
 * wires every click to the OnActionCallback. Each click reports holder.getAdapterPosition() read
 * at click time, so the host looks the order up itself from that index.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.OrderListEntity;
import com.bradano.easyphotoclient.constants.OrderStatusEnum;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

public class OrderRVAdapter extends BaseRecycleViewAdapter<OrderListEntity.DataBean.ListBean> {
    /**
     * Receiver for row clicks. Each listener checks it for null before calling, so both
     * constructors accept null, and clicks then do nothing.
     */
    private OnActionCallback onActionCallback;

    public OrderRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public OrderRVAdapter(List<OrderListEntity.DataBean.ListBean> entityList, OnActionCallback onActionCallback) {
        super(entityList);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        OrderListEntity.DataBean.ListBean listBean = getItem(position);

        TextView tv_order_number = holder.getView(R.id.tv_order_number);
        tv_order_number.setText("订单号：" + listBean.getNumber());

        TextView tv_order_status = holder.getView(R.id.tv_order_status);
        // Status codes map to labels: cancelled, awaiting payment, awaiting shipment, awaiting
        // pickup or receipt, and completed. A status that matches none of the five leaves the
        // label holding whatever text this recycled view last showed.
        if (TextUtils.equals(listBean.getOrder_status(), OrderStatusEnum.CANCEL.value)) {
            tv_order_status.setText("已取消");
        } else if (TextUtils.equals(listBean.getOrder_status(), OrderStatusEnum.NEED_TO_PAY.value)) {
            tv_order_status.setText("待付款");
        } else if (TextUtils.equals(listBean.getOrder_status(), OrderStatusEnum.NEED_TO_SEND.value)) {
            tv_order_status.setText("待发货");
        } else if (TextUtils.equals(listBean.getOrder_status(), OrderStatusEnum.NEED_TO_RECEIVE.value)) {
            // Within the awaiting-receipt state, a delivery id of "0" shows the self-pickup label.
            // Any other value, including null, shows awaiting receipt.
            if (TextUtils.equals(listBean.getDelivery_id(), "0")) {
                tv_order_status.setText("待自提");
            } else {
                tv_order_status.setText("待收货");
            }
        } else if (TextUtils.equals(listBean.getOrder_status(), OrderStatusEnum.DONE.value)) {
            tv_order_status.setText("已完成");
        }

        ImageView iv_order = holder.getView(R.id.iv_order);
        // The stored image path is relative, so a fixed host prefix is put in front of it before
        // loading.
        ImageUtils.getInstance().loadImage("https://images.example/" + listBean.getImg_src(), iv_order, UILDisplayOptions.defaultImageOptions);

        TextView tv_product_name = holder.getView(R.id.tv_product_name);
        tv_product_name.setText(listBean.getImg_info_title());

        TextView tv_product_price = holder.getView(R.id.tv_product_price);
        // The price is shown per portion, e.g. a price of "12" gives "¥12/份".
        tv_product_price.setText("¥" + listBean.getImg_price() + "/份");

        TextView tv_product_properties = holder.getView(R.id.tv_product_properties);
        tv_product_properties.setText(listBean.getImg_info_size());

        TextView tv_product_number = holder.getView(R.id.tv_product_number);
        tv_product_number.setText("x" + listBean.getImg_total());

        TextView tv_total_amount = holder.getView(R.id.tv_total_amount);
        TextView tv_shipping_amount = holder.getView(R.id.tv_shipping_amount);
        tv_total_amount.setText("¥" + listBean.getTotal_price());
        // The shipping line is set to blank when the fee is null or empty, so a recycled row never
        // keeps the fee of an earlier order. A fee of "5" gives "（含运费：¥5）", meaning shipping
        // included.
        if (!TextUtils.isEmpty(listBean.getDelivery_price())) {
            tv_shipping_amount.setText("（含运费：¥" + listBean.getDelivery_price() + "）");
        } else {
            tv_shipping_amount.setText("");
        }

        final TextView tv_pay_now = holder.getView(R.id.tv_pay_now);
        // Listeners are set again on every bind, replacing those of the order this view held
        // before. The position is read at click time because the bound index can go stale after
        // inserts or removals.
        tv_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    onActionCallback.onPayNowClick(holder.getAdapterPosition());
                }
            }
        });
        final TextView tv_confirm_receive = holder.getView(R.id.tv_confirm_receive);
        tv_confirm_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    onActionCallback.onConfirmReceiveClick(holder.getAdapterPosition());
                }
            }
        });
        final TextView tv_cancel = holder.getView(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    onActionCallback.onCancel(holder.getAdapterPosition());
                }
            }
        });
        // Visibility follows the status. Awaiting payment shows pay and cancel, and awaiting
        // receipt shows confirm receipt. Cancelled, awaiting shipment and completed hide all
        // three. An unknown status leaves visibility as this view last had it.
        String orderStatus = listBean.getOrder_status();
        if (TextUtils.equals(orderStatus, OrderStatusEnum.CANCEL.value)) {
            tv_pay_now.setVisibility(View.GONE);
            tv_confirm_receive.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else if (TextUtils.equals(orderStatus, OrderStatusEnum.NEED_TO_PAY.value)) {
            tv_pay_now.setVisibility(View.VISIBLE);
            tv_confirm_receive.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(orderStatus, OrderStatusEnum.NEED_TO_SEND.value)) {
            tv_pay_now.setVisibility(View.GONE);
            tv_confirm_receive.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else if (TextUtils.equals(orderStatus, OrderStatusEnum.NEED_TO_RECEIVE.value)) {
            tv_pay_now.setVisibility(View.GONE);
            tv_confirm_receive.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.GONE);
        } else if (TextUtils.equals(orderStatus, OrderStatusEnum.DONE.value)) {
            tv_pay_now.setVisibility(View.GONE);
            tv_confirm_receive.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }

        // A tap anywhere else on the row reports the order so the host can open it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    onActionCallback.onOrderClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Implemented by the host screen. Every method receives the adapter index at click time, which
     * can differ from the index the row had when it was bound.
     */
    public interface OnActionCallback {
        void onPayNowClick(int position);

        void onConfirmReceiveClick(int position);

        void onCancel(int position);

        void onOrderClick(int position);
    }
}
