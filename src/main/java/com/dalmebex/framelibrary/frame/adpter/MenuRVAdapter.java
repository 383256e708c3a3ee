/*
 * Binds menu entries to rows that show an optional icon and a name, and reports a row tap to the
 * callback with the row index and the entry's tag. Entries are held by the base adapter,
 * optionally passed in as a list at construction.
 */
package com.dalmebex.framelibrary.frame.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmebex.framelibrary.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.entity.MenuEntity;

import java.util.List;

public class MenuRVAdapter extends BaseRecycleViewAdapter<MenuEntity> {
    private OnActionCallback onActionCallback;

    public MenuRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public MenuRVAdapter(List<MenuEntity> list, OnActionCallback onActionCallback) {
        super(list);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_menu;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.iv_icon);
        // An icon resource of -1 marks an entry without an icon, and GONE makes the icon take no
        // room in the row. Visibility is set in both branches because a reused row keeps the state
        // of the entry it showed before.
        if (getItem(position).getIconRes() != -1) {
            imageView.setImageResource(getItem(position).getIconRes());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView tvName = holder.getView(R.id.tv_menu_name);
        tvName.setText(getItem(position).getName());
        // A new listener replaces the previous one on each bind, since the view holder is reused
        // across entries.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, and clicks are then ignored, as are clicks on a row being
                // removed.
                if (onActionCallback != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onActionCallback.onMenuClick(holder.getAdapterPosition(),getItem(holder.getAdapterPosition()).getTag());
                }
            }
        });
    }

    public interface OnActionCallback {
        void onMenuClick(int position, String tag);
    }
}
