/*
 * Lists delivery options with name, price and a checkbox that mirrors each option's checked flag.
 * A row tap only passes the current position to the optional callback. The adapter never writes
 * the flag, so the items change only when the receiver updates them and the rows are bound again.
 */
package com.bradano.easyphotoclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.CheckoutShengHuoZhaoOrderEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

import java.util.List;

/**
 * 生活照配送方式Adapter
 */
public class ShengHuoZhaoShippingWayAdapter extends BaseRecycleViewAdapter<CheckoutShengHuoZhaoOrderEntity
        .DataBean.DeliveryBean> {

    private OnActionCallback onActionCallback;

    public ShengHuoZhaoShippingWayAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public ShengHuoZhaoShippingWayAdapter(List<CheckoutShengHuoZhaoOrderEntity.DataBean.DeliveryBean> entityList,
                                          OnActionCallback onActionCallback) {
        super(entityList);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int i) {
        CheckoutShengHuoZhaoOrderEntity.DataBean.DeliveryBean deliveryBean = getItem(i);
        TextView tv_shipping_name = holder.getView(R.id.tv_shipping_name);
        tv_shipping_name.setText(deliveryBean.getDelivery_name());
        TextView tv_shipping_price = holder.getView(R.id.tv_shipping_price);
        // The price is shown after a yen sign exactly as received, with no formatting.
        tv_shipping_price.setText("¥" + deliveryBean.getDelivery_price());
        CheckBox cb = holder.getView(R.id.cb);
        // Set on every bind so a recycled row shows this option's state, not the previous one's.
        cb.setChecked(deliveryBean.isChecked());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback given, row taps do nothing.
                if (onActionCallback != null)
                    onActionCallback.onShippingWayClick(holder.getAdapterPosition());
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
