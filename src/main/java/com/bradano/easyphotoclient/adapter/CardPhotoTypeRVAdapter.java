/*
 * Shows each photo type a shop supports as a text-only menu row. A tap reports the row's position
 * and its teshu value to the callback. Items come from the base adapter through getItem, and the
 * bean's is_open value is not read here.
 */
package com.bradano.easyphotoclient.adapter;

import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.CardPhotoShopSupportTypeEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

/**
 * 证件照类型列表Adapter，点击时回传该类型的teshu值
 */
public class CardPhotoTypeRVAdapter extends BaseRecycleViewAdapter<CardPhotoShopSupportTypeEntity.DataBean> {
    /**
     * May be null, and taps then do nothing.
     */
    private OnActionCallback onActionCallback;

    public CardPhotoTypeRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_menu;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The type rows have no icon.
        holder.getView(R.id.iv_icon).setVisibility(View.GONE);
        ((TextView) holder.getView(R.id.tv_menu_name)).setText(getItem(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    // The holder's current position is read instead of the one bound earlier,
                    // which can be stale once the list changes.
                    int position = holder.getAdapterPosition();
                    onActionCallback.onPhotoTypeClick(position, getItem(position).getTeshu());
                }
            }
        });
    }

    public interface OnActionCallback {
        void onPhotoTypeClick(int position, String teshu);
    }
}
