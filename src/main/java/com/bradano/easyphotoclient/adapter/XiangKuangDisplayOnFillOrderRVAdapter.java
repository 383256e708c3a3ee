/*
 * Read-only rows for the frame list on the fill-order screen. Each
 * item_xiang_kuang_display_on_fill_order row shows the frame image (a fixed host prefix plus the
 * bean's image path), its name, its unit price text and the chosen order count. No listeners are
 * attached, and only the implicit no-argument constructor exists.
 */
package com.bradano.easyphotoclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

public class XiangKuangDisplayOnFillOrderRVAdapter extends BaseRecycleViewAdapter<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean> {

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        ShengHuoZhaoShopDetailEntity.DataBean.FrameBean frameBean = getItem(position);

        ImageView ivXiangKuang = holder.getView(R.id.iv);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvOrderCount = holder.getView(R.id.tv_order_count);

        ImageUtils.getInstance().loadImage("https://img-host.example/" + frameBean.getFrame_img(), ivXiangKuang, UILDisplayOptions.defaultImageOptions);
        tvName.setText(frameBean.getFrame_name());
        tvPrice.setText(frameBean.getPrice_unit());
        // getOrderCount returns the value that XiangKuangRVAdapter writes through setOrderCount on
        // this bean type, so a count of 3 appears as x3.
        tvOrderCount.setText("x" + frameBean.getOrderCount());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang_display_on_fill_order;
    }
}
