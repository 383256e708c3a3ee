/*
 * Displays IndexBean.DataBean entries in item_daily_photo rows, the same layout DailyPhotoAdapter
 * uses, with title, size and short text per entry. Row taps go, as a current adapter position, to
 * an optional callback passed to the constructor.
 */
package com.bradano.easyphotoclient.adapter.index;

import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.IndexBean;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class VariousTypeAdapter extends BaseRecycleViewAdapter<IndexBean.DataBean> {
    /**
     * Can be null; clicks are then dropped by the guard in the listener.
     */
    private OnActionCallback onActionCallback;

    public VariousTypeAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {

        final TextView tv_title = holder.getView(R.id.tv_title);
        final TextView tv_size = holder.getView(R.id.tv_size);
        final TextView tv_style = holder.getView(R.id.tv_style);

        tv_title.setText(getEntityList().get(position).getTitle());
        tv_size.setText(getEntityList().get(position).getSize());
        // Each bind reads the same entity at the given position three times, once per text view.
        tv_style.setText(getEntityList().get(position).getShortX());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback!=null){
                    // Uses the adapter position at tap time, so the reported index matches the
                    // current list even after items move.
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
