/*
 * Lists the shops that can take a ZhengJianZhao order in item_zheng_jian_zhao_choose_shop rows and
 * reports row taps by adapter position to an optional OnActionCallback. Each row shows per-shop
 * fields: an image from a fixed host prefix, the name, the badges, the distance, the full address
 * and the price. Every row also shows the same size name, read on each bind from the object stored
 * in ParamHelper under "ZHENG_JIAN_ZHAO_SIZE_ENTITY". That entry must be stored before the list is
 * shown, because its sizeName field is read directly.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ZhengJianZhaoShopListEntity;
import com.bradano.easyphotoclient.bean.ZhengJianZhaoSizeEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import java.util.List;

public class ZhengJianZhaoChooseShopRVAdapter extends BaseRecycleViewAdapter<ZhengJianZhaoShopListEntity.DataBean.ShopBean> {
    private OnActionCallback onActionCallback;

    public ZhengJianZhaoChooseShopRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public ZhengJianZhaoChooseShopRVAdapter(List<ZhengJianZhaoShopListEntity.DataBean.ShopBean> data, OnActionCallback onActionCallback) {
        super(data);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The listener reports only the position, so the receiver looks up the shop in its own
        // list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionCallback != null) {
                    onActionCallback.onShopClick(holder.getAdapterPosition());
                }
            }
        });

        ZhengJianZhaoShopListEntity.DataBean.ShopBean shopBean = getItem(position);
        ImageView ivShopAvatar = holder.getView(R.id.iv_shop_avatar);
        ImageUtils.getInstance().loadImage("https://img-host.example/" + shopBean.getStore_img(), ivShopAvatar, UILDisplayOptions.defaultImageOptions);

        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        tvShopName.setText(shopBean.getStore_name());

        TextView tvHuizhi = holder.getView(R.id.tv_huizhi);
        // Only an exact "1" shows the badge, and null or any other value hides it; the shipping
        // badge below follows the same rule.
        if (TextUtils.equals(shopBean.getIs_receipt(), "1")) {
            tvHuizhi.setVisibility(View.VISIBLE);
        } else {
            tvHuizhi.setVisibility(View.GONE);
        }

        TextView tvShipping = holder.getView(R.id.tv_shipping);
        if (TextUtils.equals(shopBean.getIs_distribution(), "1")) {
            tvShipping.setVisibility(View.VISIBLE);
        } else {
            tvShipping.setVisibility(View.GONE);
        }

        TextView tvDistance = holder.getView(R.id.tv_distance);
        tvDistance.setText(shopBean.getDistance());

        TextView tvShopAddress = holder.getView(R.id.tv_shop_address);
        // The parts are joined with no separator, so province A, city B, district C and address D
        // display as ABCD.
        tvShopAddress.setText(shopBean.getProvince() + shopBean.getCity() + shopBean.getDistrict() + shopBean.getAddress());

        // The value is looked up again for each row and cast to ZhengJianZhaoSizeEntity, so the
        // object stored under this key must be of that type.
        ZhengJianZhaoSizeEntity zhengJianZhaoSizeEntity = (ZhengJianZhaoSizeEntity) ParamHelper.getObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY");
        TextView tvScale = holder.getView(R.id.tv_scale);
        tvScale.setText(zhengJianZhaoSizeEntity.sizeName);

        TextView tvPrice = holder.getView(R.id.tv_price);
        // The price string is shown after a currency sign, with no parsing or formatting.
        tvPrice.setText("¥" + shopBean.getGoods_price());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zheng_jian_zhao_choose_shop;
    }

    public interface OnActionCallback {
        void onShopClick(int position);
    }
}
