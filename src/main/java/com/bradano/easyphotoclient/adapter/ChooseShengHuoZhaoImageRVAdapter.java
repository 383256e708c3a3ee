/*
 * Shows the chosen album photos as a grid followed by one extra add cell, and sends taps on that
 * cell and on each photo's delete button to the callback. The base list holds only the photos. The
 * add cell exists only through getItemCount and the position test in onBindViewHolder, so index
 * super.getItemCount() always belongs to it. isEditMode is a public flag read at bind time, so a
 * change shows only after the rows are bound again.
 */
package com.bradano.easyphotoclient.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.album.AlbumFile;

import java.util.List;

/**
 * 生活照冲印选图Adapter：已选照片加最后一格“添加”，编辑模式下每张照片显示删除按钮
 */
public class ChooseShengHuoZhaoImageRVAdapter extends BaseRecycleViewAdapter<AlbumFile> {
    /**
     * 是否编辑模式
     */
    public boolean isEditMode;
    /**
     * Both callback methods are called without a null check, so a callback must be supplied.
     */
    private OnActionCallback onActionCallback;

    public ChooseShengHuoZhaoImageRVAdapter(List<AlbumFile> entityList, boolean isEditMode, OnActionCallback onActionCallback) {
        super(entityList);
        this.isEditMode = isEditMode;
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_sheng_huo_zhao_image;
    }

    /**
     * The add cell follows the photos, so it shows even before any photo is chosen.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        ImageView iv = holder.getView(R.id.iv);
        View iv_delete = holder.getView(R.id.iv_delete);
        // With 3 photos, positions 0 to 2 are photos and position 3 is the add cell.
        if (position == super.getItemCount()) {
            // A recycled photo row may still have a load pending for this view.
            ImageLoader.getInstance().cancelDisplayTask(iv);
            // The add icon is centered without scaling, while photos below are cropped to fill the
            // cell.
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(android.R.drawable.ic_input_add);
            iv_delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionCallback.onAddClick(holder.getAdapterPosition());
                }
            });
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtils.getInstance().loadImage("file://" + getItem(position).getPath(), iv, UILDisplayOptions.defaultImageOptions);
            iv_delete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // Removes any add-cell listener a recycled row may still carry, so tapping a photo
            // does nothing.
            holder.itemView.setOnClickListener(null);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionCallback.onDeleteClick(holder.getAdapterPosition());
                }
            });
        }
    }

    public interface OnActionCallback {
        void onAddClick(int noNeedTransType);

        void onDeleteClick(int position);
    }
}
