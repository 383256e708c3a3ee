/*
 * Binds IndexBean.DataBean entries from the entity list into item_daily_photo rows, showing each
 * entry's title, size and short text. Row taps are forwarded by adapter position to a callback
 * supplied once in the constructor.
 */
package com.bradano.easyphotoclient.adapter.index;

import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.IndexBean;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class DailyPhotoAdapter extends BaseRecycleViewAdapter<IndexBean.DataBean> {
    /**
     * Optional listener; a null value turns row clicks into no-ops.
     */
    private OnActionCallback onActionCallback;

    public DailyPhotoAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_size = holder.getView(R.id.tv_size);
        TextView tv_style = holder.getView(R.id.tv_style);

        tv_title.setText(getEntityList().get(position).getTitle());
        tv_size.setText(getEntityList().get(position).getSize());
        // The third view takes getShortX from the entity, matching the other IndexBean adapters.
        tv_style.setText(getEntityList().get(position).getShortX());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct if the list shifts while the row is shown.
                    onActionCallback.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_daily_photo;
    }

    public interface OnActionCallback {
        void onItemClick(int position);
    }

}
