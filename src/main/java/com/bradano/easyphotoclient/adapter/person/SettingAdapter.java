/*
 * Lists four fixed settings rows in item_setting, taking each row's icon and label from parallel
 * arrays by position. Row 3 is special-cased to show the app version from AppUtils and an update
 * hint. Taps report the click-time adapter position to the constructor's callback.
 */
package com.bradano.easyphotoclient.adapter.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.utilslibrary.AppUtils;

public class SettingAdapter extends BaseRecycleViewAdapter {
    /**
     * Four entries in each array, matched by index; position 3 is the version row handled below.
     */
    private int[] icons = new int[]{R.mipmap.ic_receive_address, R.mipmap.ic_change_pwd, R.mipmap.ic_clear
            , R.mipmap.ic_version};
    private String[] titles = new String[]{"收货地址", "修改密码", "清除缓存"
            , "版本号"};

    private OnActionClick onActionClick;

    public SettingAdapter(OnActionClick onActionClick) {
        this.onActionClick = onActionClick;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        TextView tvVersion = holder.getView(R.id.tv_version);
        TextView tvShopId = holder.getView(R.id.tv_shop_id);
        ImageView iv_item_img = holder.getView(R.id.iv_version);
        tvVersion.setText(titles[position]);
        if (position == 3) {
            // Overwrites the static label, e.g. a version name of 1.2.0 gives 版本号V1.2.0.
            tvVersion.setText("版本号V"+ AppUtils.getAppVersionName(tvVersion.getContext()));
        }
        iv_item_img.setImageResource(icons[position]);
        if (position == 3) {
            // Only the version row sets tv_shop_id; the other rows leave whatever text that view
            // already holds.
            tvShopId.setText("版本更新");
        }
        holder.getView(R.id.cl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a null OnActionClick fails on the first tap.
                onActionClick.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_setting;
    }

    public interface OnActionClick {
        void onItemClick(int position);
    }
}
