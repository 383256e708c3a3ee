/*
 * Binds each nearby shop as a row showing its picture, name, distance, full address, business
 * scope and frame price range, plus two badges toggled by string flags. A tap on a row only
 * reports its current adapter position to the optional OnActionCallback, and the receiver decides
 * what selecting a shop means.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopListEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

/**
 * 选择生活照门店Adapter
 */
public class ShengHuoZhaoChooseShopRVAdapter extends BaseRecycleViewAdapter<ShengHuoZhaoShopListEntity.DataBean.ShopBean> {

    private OnActionCallback onActionCallback;

    public ShengHuoZhaoChooseShopRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public ShengHuoZhaoChooseShopRVAdapter(List<ShengHuoZhaoShopListEntity.DataBean.ShopBean> entityList, OnActionCallback onActionCallback) {
        super(entityList);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int i) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null here, so taps are simply ignored when no receiver was
                // given.
                if (onActionCallback != null)
                    onActionCallback.onShopClick(holder.getAdapterPosition());
            }
        });
        ShengHuoZhaoShopListEntity.DataBean.ShopBean shopBean = getItem(i);
        ImageView ivShopAvatar = holder.getView(R.id.iv_shop_avatar);
        ImageUtils.getInstance().loadImage("https://photo-host.example/" + shopBean.getStore_img(), ivShopAvatar, UILDisplayOptions
                .defaultImageOptions);
        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        tvShopName.setText(shopBean.getStore_name());
        TextView tv_huizhi = holder.getView(R.id.tv_huizhi);
        // Only the exact string "1" shows the receipt badge; null, empty or any other value hides
        // it with GONE, freeing its space.
        if (TextUtils.equals(shopBean.getIs_receipt(), "1")) {
            tv_huizhi.setVisibility(View.VISIBLE);
        } else {
            tv_huizhi.setVisibility(View.GONE);
        }
        TextView tv_shipping = holder.getView(R.id.tv_shipping);
        // Same rule for the delivery badge: only "1" makes it visible.
        if (TextUtils.equals(shopBean.getIs_distribution(), "1")) {
            tv_shipping.setVisibility(View.VISIBLE);
        } else {
            tv_shipping.setVisibility(View.GONE);
        }
        TextView tvDistance = holder.getView(R.id.tv_distance);
        tvDistance.setText(shopBean.getDistance());

        TextView tvShopAddress = holder.getView(R.id.tv_shop_address);
        // Province, city, district and street are joined directly, with no separators between the
        // parts.
        tvShopAddress.setText(shopBean.getProvince() + shopBean.getCity() + shopBean.getDistrict() + shopBean.getAddress());

        TextView tvScale = holder.getView(R.id.tv_scale);
        tvScale.setText("经营范围：" + shopBean.getBusiness_scope());

        // The range text is shown as received, after a fixed label.
        TextView tvPrice = holder.getView(R.id.tv_price);
        tvPrice.setText("相框价格：" + shopBean.getFrame_price_range());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sheng_huo_zhao_choose_shop;
    }

    public interface OnActionCallback {
        void onShopClick(int position);
    }
}
