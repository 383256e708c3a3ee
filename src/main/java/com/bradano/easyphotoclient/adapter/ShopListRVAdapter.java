/*
 * Binds a list of shop entries to item_shop rows and forwards row taps to the OnActionCallback
 * given at construction. For each row, onBindViewHolder loads the shop image from a fixed host
 * prefix plus the bean's image path. It fills in the name, distance, address, business scope and
 * order count, and shows the two badge views only when their flags are the string "1". A tap
 * reports the row's current adapter position together with that item's store id.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ShopListEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

public class ShopListRVAdapter extends BaseRecycleViewAdapter<ShopListEntity.DataBean.ShopBean> {
    /**
     * Set by either constructor and called directly by the click listener with no null check, so
     * callers must pass a non-null callback.
     */
    private OnActionCallback onActionCallback;

    public ShopListRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public ShopListRVAdapter(List<ShopListEntity.DataBean.ShopBean> data, OnActionCallback onActionCallback) {
        super(data);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        ShopListEntity.DataBean.ShopBean shopBean = getItem(position);

        ImageView ivShopAvatar = holder.getView(R.id.iv_shop_avatar);
        ImageUtils.getInstance().loadImage("https://img-host.example/" + shopBean.getStore_img(), ivShopAvatar, UILDisplayOptions.defaultImageOptions);

        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        tvShopName.setText(shopBean.getStore_name());

        TextView tvHuizhi = holder.getView(R.id.tv_huizhi);
        // TextUtils.equals compares null with "1" as unequal, so a missing flag hides the badge,
        // and so does any text other than exactly "1", such as "0" or " 1".
        if (TextUtils.equals(shopBean.getIs_receipt(), "1")) {
            tvHuizhi.setVisibility(View.VISIBLE);
        } else {
            tvHuizhi.setVisibility(View.GONE);
        }

        TextView tvShipping = holder.getView(R.id.tv_shipping);
        // The shipping badge follows the same exact-"1" rule.
        if (TextUtils.equals(shopBean.getIs_distribution(), "1")) {
            tvShipping.setVisibility(View.VISIBLE);
        } else {
            tvShipping.setVisibility(View.GONE);
        }

        TextView tvDistance = holder.getView(R.id.tv_distance);
        tvDistance.setText(shopBean.getDistance());

        TextView tvShopAddress = holder.getView(R.id.tv_shop_address);
        tvShopAddress.setText("地址：" + shopBean.getAddress());

        TextView tvScale = holder.getView(R.id.tv_scale);
        tvScale.setText("经营范围：" + shopBean.getBusiness_scope());

        TextView tvSellCount = holder.getView(R.id.tv_sell_count);
        // For example, an order count of 12 is shown as the fixed label, then 12, then the
        // trailing unit character.
        tvSellCount.setText("销量：" + shopBean.getOrder_count() + "单");

        // A new listener is attached on every bind and replaces the one left from the holder's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the bind, so the store id
                // belongs to whichever item occupies the row now, even after inserts or removals
                // have moved it.
                onActionCallback.onShopClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()).getStore_id());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop;
    }

    public interface OnActionCallback {
        void onShopClick(int shopPosition, String shopId);
    }
}
