/*
 * Renders each frame in an order detail's accessories as an item_xiang_kuang_display_on_order row
 * showing image, unit price, quantity and line total. Price and quantity arrive as strings, are
 * parsed on every bind, and are then multiplied to get the total.
 */
package com.bradano.easyphotoclient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.OrderDetailEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.utilslibrary.NumberUtils;

public class XiangKuangDisplayOnOrderRVAdapter extends BaseRecycleViewAdapter<OrderDetailEntity.DataBean.AccessoriesBean.FrameBean> {

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        OrderDetailEntity.DataBean.AccessoriesBean.FrameBean frameBean = getItem(position);

        ImageView ivXiangKuang = holder.getView(R.id.iv_xiang_kuang);
        TextView tvPrice = holder.getView(R.id.tv_xiang_kuang_price);
        TextView tvCount = holder.getView(R.id.tv_xiang_kuang_count);
        TextView tvAmount = holder.getView(R.id.tv_xiang_kuang_amount);

        // Both parses require numeric strings: Float.parseFloat throws on empty or non-numeric
        // text, and Integer.parseInt also throws on decimal text such as "2.0".
        float price = Float.parseFloat(frameBean.getFrame_price());
        int count = Integer.parseInt(frameBean.getFrame_total());
        ImageUtils.getInstance().loadImage("https://img-host.example/" + frameBean.getFrame_img(), ivXiangKuang, UILDisplayOptions.defaultImageOptions);
        // The raw float is printed as it is, so a price of 12 shows as 12.0, while the total below
        // goes through formatDecimal.
        tvPrice.setText("¥" + price + "/份");
        tvCount.setText(count + "份");
        // For example, a price of 12.5 and a count of 3 give 37.5, which is passed to
        // formatDecimal with 2 as its digits argument.
        tvAmount.setText("¥" + NumberUtils.formatDecimal(price * count, 2));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang_display_on_order;
    }
}
