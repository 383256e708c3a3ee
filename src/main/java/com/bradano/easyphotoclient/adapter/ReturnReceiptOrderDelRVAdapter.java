/*
 * Binds one returned-receipt order per row in a list where finished or cancelled orders can be
 * ticked for deletion. Each row's checkbox writes straight into its item's checked flag, so the
 * selection lives in the items themselves and can be read back from them by whoever holds the
 * list. The status label, image, product lines and totals are filled from the same item on every
 * bind.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ReturnReceiptOrderEntity;
import com.bradano.easyphotoclient.constants.OrderStatusEnum;
import com.bradano.easyphotoclient.constants.ReturnReceiptOrderStatusEnum;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

/**
 * 回执单删除列表Adapter
 */
public class ReturnReceiptOrderDelRVAdapter extends BaseRecycleViewAdapter<ReturnReceiptOrderEntity.DataBean.ListBean> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final ReturnReceiptOrderEntity.DataBean.ListBean listBean = getItem(position);
        CheckBox cb = holder.getView(R.id.cb);
        // Clears the old listener first, because a recycled row still carries the listener of the
        // item it showed before; without this, setChecked would write this item's state into that
        // earlier item.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(listBean.isChecked());

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listBean.setChecked(isChecked);
            }
        });

        OrderStatusEnum orderStatusEnum = OrderStatusEnum.getByValue(listBean.getOrder_status());
        boolean can_delete =
                (orderStatusEnum == OrderStatusEnum.CANCEL) || (orderStatusEnum == OrderStatusEnum.DONE);

        // Only cancelled or completed orders get a visible checkbox, and INVISIBLE rather than
        // GONE keeps the row's layout the same for every status.
        cb.setVisibility(can_delete ? View.VISIBLE : View.INVISIBLE);


        TextView tv_order_number = holder.getView(R.id.tv_order_number);
        TextView tv_order_status = holder.getView(R.id.tv_order_status);
        ImageView iv_order = holder.getView(R.id.iv_order);

        tv_order_number.setText("订单号：" + listBean.getNumber());
        ImageUtils.getInstance().loadImage("https://photo-host.example/" + listBean.getImg_src(), iv_order, UILDisplayOptions
                .defaultImageOptions);
        ReturnReceiptOrderStatusEnum receiptOrderStatusEnum = ReturnReceiptOrderStatusEnum.getByValue
                (listBean.getHui_status());
        // An order awaiting payment shows its receipt review status, while each other listed order
        // status shows its own label.
        switch (orderStatusEnum) {
            case NEED_TO_PAY:   //待付款
                tv_order_status.setText(receiptOrderStatusEnum.status);
                break;
            case NEED_TO_SEND:  //待发货
            case NEED_TO_RECEIVE:   //待收货
            case DONE:  //已完成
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
        // The empty branch clears the text so a recycled row does not keep a previous item's
        // shipping note.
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
