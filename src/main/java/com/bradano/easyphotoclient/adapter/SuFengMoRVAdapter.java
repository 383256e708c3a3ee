/*
 * Shows the shop detail's plastic items in item_su_feng_mo rows. Each row has an image loaded from
 * a fixed host prefix plus the bean's image path, the name, the unit price text and a checkbox
 * that mirrors the bean's checked flag. The adapter never changes that flag itself. A row tap only
 * reports its adapter position to the optional OnActionCallback, which has to update the bean and
 * refresh the list before the next bind shows the new state.
 */
package com.bradano.easyphotoclient.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

public class SuFengMoRVAdapter extends BaseRecycleViewAdapter<ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean> {
    private OnActionCallback onActionCallback;

    public SuFengMoRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public SuFengMoRVAdapter(List<ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean> data, OnActionCallback onActionCallback) {
        super(data);
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        ShengHuoZhaoShopDetailEntity.DataBean.PlasticBean plasticBean = getItem(position);

        ImageView ivSuFengMo = holder.getView(R.id.iv);
        ImageUtils.getInstance().loadImage("https://img-host.example/" + plasticBean.getPlastic_img(), ivSuFengMo, UILDisplayOptions.defaultImageOptions);

        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(plasticBean.getPlastic_name());

        TextView tvPrice = holder.getView(R.id.tv_price);
        tvPrice.setText(plasticBean.getPrice_unit());

        CheckBox cb = holder.getView(R.id.cb);
        // The checkbox is set on every bind because a recycled row otherwise keeps the checked
        // state of the item it showed before.
        cb.setChecked(plasticBean.isChecked());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both constructors accept a null callback, and in that case a row tap does
                // nothing.
                if (onActionCallback != null) {
                    // The position is read at tap time, so it follows the item's current place in
                    // the list.
                    onActionCallback.onSuFengMoClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_su_feng_mo;
    }

    public interface OnActionCallback {
        void onSuFengMoClick(int position);
    }
}
