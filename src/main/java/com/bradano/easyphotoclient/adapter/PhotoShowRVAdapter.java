/*
 * Shows one photo per item, loading each string item exactly as given with no prefix added. A tap
 * on an item goes to OnActionCallback with the position read at tap time.
 */
package com.bradano.easyphotoclient.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

public class PhotoShowRVAdapter extends BaseRecycleViewAdapter<String> {
    private OnActionCallback onActionCallback;

    public PhotoShowRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public PhotoShowRVAdapter(List<String> entityList, OnActionCallback onActionCallback) {
        super(entityList);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_photo_show;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        ImageView iv = holder.getView(R.id.iv);
        ImageUtils.getInstance().loadImage(getItem(position), iv, UILDisplayOptions.defaultImageOptions);

        // The callback is called without a null check, so the adapter needs a non-null callback
        // before any item is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionCallback.onPhotoClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Receives the adapter position of the tapped photo, read when the tap happens.
     */
    public interface OnActionCallback {
        void onPhotoClick(int adapterPosition);
    }
}
