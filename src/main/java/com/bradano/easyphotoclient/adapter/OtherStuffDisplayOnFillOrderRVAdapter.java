/*
 * Shows each extra item chosen for an order as a read-only row: image, name, unit price text and
 * ordered quantity. It uses the same OtherGoodsBean type whose order count
 * OtherStuffSelectorRVAdapter edits through setOrderCount, and it displays getOrderCount.
 */
package com.bradano.easyphotoclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

public class OtherStuffDisplayOnFillOrderRVAdapter extends BaseRecycleViewAdapter<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang_display_on_fill_order;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean otherGoodsBean = getItem(position);
        ImageView iv_xiang_kuang = holder.getView(R.id.iv);
        TextView tv_xiang_kuang_name = holder.getView(R.id.tv_name);
        TextView tv_xiang_kuang_price = holder.getView(R.id.tv_price);
        TextView tv_xiang_kuang_order_count = holder.getView(R.id.tv_order_count);

        // Image paths are relative and get the fixed host prefix before loading.
        ImageUtils.getInstance().loadImage("https://images.example/" + otherGoodsBean.getGoods_img(),
                iv_xiang_kuang, UILDisplayOptions.defaultImageOptions);
        tv_xiang_kuang_name.setText(otherGoodsBean.getGoods_name());
        // The price text is shown as the bean supplies it, with no formatting here.
        tv_xiang_kuang_price.setText(otherGoodsBean.getPrice_unit());
        // A count of 3 shows as "x3".
        tv_xiang_kuang_order_count.setText("x" + otherGoodsBean.getOrderCount());
    }
}
