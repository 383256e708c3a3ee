/*
 * Shows one region name per row, highlighting rows whose entity is marked selected. A tapped row's
 * position, id and name are reported to OnActionCallback. The adapter only reads the selected
 * flag; whoever owns the list sets it and rebinds to move the highlight.
 */
package com.bradano.easyphotoclient.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

import java.util.List;

public class RegionPickerRVAdapter extends BaseRecycleViewAdapter<RegionPickerRVAdapter.RegionItemEntity> {
    private OnActionCallback onActionCallback;

    public RegionPickerRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public RegionPickerRVAdapter(List<RegionItemEntity> entityList, OnActionCallback onActionCallback) {
        super(entityList);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_region_picker;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        RegionItemEntity regionItemEntity = getItem(position);

        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(regionItemEntity.name);
        // Selected rows use the red colour and others the base text colour. Both cases set the
        // colour on every bind, so recycling cannot carry a highlight over to another row.
        tv_name.setTextColor(regionItemEntity.selected ? ContextCompat.getColor(context, R.color.red_d6) : ContextCompat.getColor(context, R.color.baseTextColor));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position, id and name are all read at click time from the current list, so they
                // stay consistent with each other. The callback is called without a null check.
                onActionCallback.onRegionClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).id, getItem(holder.getAdapterPosition()).name);
            }
        });
    }

    public interface OnActionCallback {
        void onRegionClick(int position, String id, String name);
    }


    /**
     * Row data: display name, region id, and the highlight flag, which the constructor starts as
     * false.
     */
    public static class RegionItemEntity {
        public String name;
        public String id;
        public boolean selected;

        public RegionItemEntity(String name, String id) {
            this.name = name;
            this.id = id;
            this.selected = false;
        }
    }
}
