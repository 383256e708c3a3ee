/*
 * Binds each size row to its title, size and price and forwards row taps to the callback given at
 * construction. Items come from the base adapter through getItem, and this class never changes the
 * list itself.
 */
package com.bradano.easyphotoclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.CardPhotoScaleEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

/**
 * 证件照规格列表Adapter：名称、尺寸（毫米）和价格
 */
public class CardPhotoScaleRVAdapter extends BaseRecycleViewAdapter<CardPhotoScaleEntity.DataBean> {
    /**
     * May be null, and taps are then ignored.
     */
    private OnActionCallback onActionCallback;

    public CardPhotoScaleRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Values are joined as given, with no formatting: size "35x45" shows as "35x45mm" and
        // price "20" as "¥20". A null size shows as "nullmm", because Java string concatenation
        // writes null as "null".
        CardPhotoScaleEntity.DataBean dataBean = getItem(position);
        ((TextView) holder.getView(R.id.tv_title)).setText(dataBean.getTitle());
        ((TextView) holder.getView(R.id.tv_size)).setText(dataBean.getSize() + "mm");
        ((TextView) holder.getView(R.id.tv_style)).setText("¥" + dataBean.getPrice());

        // The position is read at click time, and the row's commonly_id goes along as jumpId.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    int position = holder.getAdapterPosition();
                    onActionCallback.onScaleClick(position, getItem(position).getCommonly_id());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_daily_photo;
    }

    public interface OnActionCallback {
        void onScaleClick(int position, String jumpId);
    }
}
