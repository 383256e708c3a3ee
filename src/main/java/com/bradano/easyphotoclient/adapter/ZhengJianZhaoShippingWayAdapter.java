/*
 * Shows the delivery options of a ZhengJianZhao checkout in item_shipping_way rows, each with a
 * name, a price text and a checkbox that mirrors the bean's checked flag. A row tap only passes
 * its adapter position to the optional OnActionCallback, and the adapter never changes the checked
 * flags. Any choice logic, such as keeping one option checked, therefore belongs to the receiver,
 * which updates the beans and refreshes the list so the rows show the change.
 */
package com.bradano.easyphotoclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.CheckoutZhengJianZhaoOrderEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

import java.util.List;

/**
 * shipping way adapter
 */
public class ZhengJianZhaoShippingWayAdapter extends BaseRecycleViewAdapter<CheckoutZhengJianZhaoOrderEntity.DataBean.DeliveryBean> {
    private OnActionCallback onActionCallback;

    public ZhengJianZhaoShippingWayAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public ZhengJianZhaoShippingWayAdapter(List<CheckoutZhengJianZhaoOrderEntity.DataBean.DeliveryBean> data, OnActionCallback onActionCallback) {
        super(data);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        CheckoutZhengJianZhaoOrderEntity.DataBean.DeliveryBean deliveryBean = getItem(position);
        TextView tvShippingName = holder.getView(R.id.tv_shipping_name);
        tvShippingName.setText(deliveryBean.getDelivery_name());
        TextView tvShippingPrice = holder.getView(R.id.tv_shipping_price);
        // The price is shown exactly as delivered, with no currency sign, unlike the price in
        // ZhengJianZhaoChooseShopRVAdapter.
        tvShippingPrice.setText(deliveryBean.getDelivery_price());
        CheckBox cb = holder.getView(R.id.cb);
        // The checkbox is reset on every bind so a recycled row does not keep the previous item's
        // check mark.
        cb.setChecked(deliveryBean.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both constructors accept a null callback, and in that case taps do nothing.
                if (onActionCallback != null) {
                    onActionCallback.onShippingWayClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shipping_way;
    }

    public interface OnActionCallback {
        void onShippingWayClick(int position);
    }
}
