/*
 * Fills item_countries_visa rows from IndexBean.DataBean entries held by the base adapter's entity
 * list, showing each entry's title, size and short text. Taps on a whole row go to an optional
 * OnActionCallback as an adapter position. The callback is fixed at construction and never
 * replaced.
 */
package com.bradano.easyphotoclient.adapter.index;

import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.IndexBean;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class CountriesVisaAdapter extends BaseRecycleViewAdapter<IndexBean.DataBean> {

    /**
     * May be null, in which case row taps are silently ignored.
     */
    private OnActionCallback onActionCallback;

    public CountriesVisaAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {

        final TextView tv_title = holder.getView(R.id.tv_title);
        final TextView tv_size = holder.getView(R.id.tv_size);
        final TextView tv_style = holder.getView(R.id.tv_style);

        tv_title.setText(getEntityList().get(position).getTitle());
        tv_size.setText(getEntityList().get(position).getSize());
        // All three texts come from the same entity at the bound position; the style view shows
        // getShortX, not a separate style field.
        tv_style.setText(getEntityList().get(position).getShortX());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    // getAdapterPosition is read when the tap happens, so the index reflects items
                    // inserted or removed after this row was bound, unlike the bind-time position
                    // parameter.
                    onActionCallback.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_countries_visa;
    }

    public interface OnActionCallback {
        void onItemClick(int position);
    }

}
