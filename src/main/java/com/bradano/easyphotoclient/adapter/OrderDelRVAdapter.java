/*
 * Binds order rows for the delete screen: order number, image, status text, product, and totals.
 * Each row's checkbox writes its state straight into that row's item, so the selection lives in
 * the list itself. The checkbox shows only for cancelled or completed orders.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.OrderListEntity;
import com.bradano.easyphotoclient.constants.OrderStatusEnum;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

/**
 * 订单删除列表Adapter
 */
public class OrderDelRVAdapter extends BaseRecycleViewAdapter<OrderListEntity.DataBean.ListBean> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Final, so the checkbox listener below writes to this row's item and no other.
        final OrderListEntity.DataBean.ListBean listBean = getItem(position);
        CheckBox cb = holder.getView(R.id.cb);
        // The old listener goes first, so setting this row's state does not write into the item
        // a recycled row showed before.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(listBean.isChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listBean.setChecked(isChecked);
            }
        });

        // getByValue turns the order_status string into an enum constant. The switch below needs a
        // non-null result, because a switch on null throws a NullPointerException.
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.getByValue(listBean.getOrder_status());
        // 只有已取消、已完成的订单可以删除
        boolean can_delete =
                (orderStatusEnum == OrderStatusEnum.CANCEL) || (orderStatusEnum == OrderStatusEnum.DONE);
        // INVISIBLE keeps the box's space, so rows line up whether or not it shows. A hidden box
        // still takes its checked state from the item above.
        cb.setVisibility(can_delete ? View.VISIBLE : View.INVISIBLE);

        TextView tv_order_number = holder.getView(R.id.tv_order_number);
        TextView tv_order_status = holder.getView(R.id.tv_order_status);
        ImageView iv_order = holder.getView(R.id.iv_order);

        tv_order_number.setText("订单号：" + listBean.getNumber());
        // img_src is appended to a fixed base address, so it must be a relative path.
        ImageUtils.getInstance().loadImage("https://images.example/" + listBean.getImg_src(), iv_order, UILDisplayOptions
                .defaultImageOptions);
        // Same texts as OrderRVAdapter: status "3" with delivery_id "0" is a pickup order.
        switch (orderStatusEnum) {
            case NEED_TO_RECEIVE:   //待收货
                tv_order_status.setText(TextUtils.equals(listBean.getDelivery_id(), "0") ? "待自提" : orderStatusEnum.status);
                break;
            case NEED_TO_PAY:   //待付款
            case NEED_TO_SEND:  //待发货
            case DONE:  //已完成
            case CANCEL:    //已取消
                // These four states show the enum's own status text unchanged.
                tv_order_status.setText(orderStatusEnum.status);
                break;
        }

        ((TextView) holder.getView(R.id.tv_product_name)).setText(listBean.getImg_info_title());
        ((TextView) holder.getView(R.id.tv_product_price)).setText("¥" + listBean.getImg_price() + "/份");
        ((TextView) holder.getView(R.id.tv_product_properties)).setText(listBean.getImg_info_size());
        ((TextView) holder.getView(R.id.tv_product_number)).setText("x" + listBean.getImg_total());

        TextView tv_total_amount = holder.getView(R.id.tv_total_amount);
        TextView tv_shipping_amount = holder.getView(R.id.tv_shipping_amount);
        // The total is shown as received, with ¥ in front and no rounding.
        tv_total_amount.setText("¥" + listBean.getTotal_price());
        // A null or empty delivery_price clears the text, so a recycled row never keeps an earlier
        // order's shipping note.
        if (!TextUtils.isEmpty(listBean.getDelivery_price()))
            tv_shipping_amount.setText("（含运费：¥" + listBean.getDelivery_price() + "）");
        else
            tv_shipping_amount.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_del;
    }
}
