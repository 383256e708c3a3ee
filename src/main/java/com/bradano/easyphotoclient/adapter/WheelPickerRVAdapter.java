/*
 * Lists WheelPickerEntity options in item_wheel_picker rows and keeps exactly one of them
 * selected. Each bind colors the name and shows the check icon according to the entity's selected
 * flag. A tap clears every flag in the list from getEntityList, sets the flag of the tapped item
 * and redraws all rows. The selection is stored in the entities themselves, so callers find the
 * chosen option by scanning for the entity whose selected flag is true.
 */
package com.bradano.easyphotoclient.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.WheelPickerEntity;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

import java.util.List;

public class WheelPickerRVAdapter extends BaseRecycleViewAdapter<WheelPickerEntity> {
    public WheelPickerRVAdapter(List<WheelPickerEntity> entityList) {
        super(entityList);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        WheelPickerEntity wheelPickerEntity = getItem(position);

        Context context = holder.itemView.getContext();
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivSelected = holder.getView(R.id.iv_selected);
        tvName.setText(wheelPickerEntity.name);
        tvName.setTextColor(wheelPickerEntity.selected ? ContextCompat.getColor(context, R.color.blue_33)
                : ContextCompat.getColor(context, R.color.baseTextColor));
        // INVISIBLE is used instead of GONE so the icon keeps its space and the row text does not
        // shift when the selection moves.
        ivSelected.setVisibility(wheelPickerEntity.selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection: clear all, then mark the clicked item
                List<WheelPickerEntity> entityList = getEntityList();
                for (WheelPickerEntity entity : entityList) {
                    entity.selected = false;
                }
                // For example, with three items and the second one tapped, the flags end up false,
                // true, false.
                entityList.get(holder.getAdapterPosition()).selected = true;
                // A full refresh is needed because the previously selected row, wherever it is,
                // also has to be rebound to lose its highlight.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wheel_picker;
    }
}
