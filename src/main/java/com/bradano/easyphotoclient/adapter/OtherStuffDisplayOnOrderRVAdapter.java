/*
 * Renders the extra goods attached to an existing order's detail: image, unit price, quantity and
 * line amount. The price and count arrive as strings and are parsed on each bind. The price must
 * therefore be a decimal number string and the count an integer string.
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

public class OtherStuffDisplayOnOrderRVAdapter extends BaseRecycleViewAdapter<OrderDetailEntity.DataBean.AccessoriesBean.OtherGoodsBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang_display_on_order;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OrderDetailEntity.DataBean.AccessoriesBean.OtherGoodsBean otherGoodsBean = getItem(position);

        ImageView iv_xiang_kuang = holder.getView(R.id.iv_xiang_kuang);
        TextView tv_xiang_kuang_price = holder.getView(R.id.tv_xiang_kuang_price);
        TextView tv_xiang_kuang_count = holder.getView(R.id.tv_xiang_kuang_count);
        TextView tv_xiang_kuang_amount = holder.getView(R.id.tv_xiang_kuang_amount);
        // Because the price is parsed as a float, a price of "10" displays as "10.0" in the price
        // text. The amount instead goes through NumberUtils.formatDecimal with 2 as its precision
        // argument.
        float price = Float.parseFloat(otherGoodsBean.getGoods_price());
        int count = Integer.parseInt(otherGoodsBean.getOther_goods_total());

        ImageUtils.getInstance().loadImage("https://images.example/" + otherGoodsBean.getGoods_img(),
                iv_xiang_kuang, UILDisplayOptions.defaultImageOptions);
        tv_xiang_kuang_price.setText("¥" + price + "/份");
        tv_xiang_kuang_count.setText(count + "份");
        // The amount is price times count, so "12.5" and "3" give 37.5 before formatting.
        tv_xiang_kuang_amount.setText("¥" + NumberUtils.formatDecimal(price * count, 2));
    }
}
