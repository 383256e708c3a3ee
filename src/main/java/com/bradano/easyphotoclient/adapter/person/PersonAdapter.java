/*
 * Builds a personal-centre menu of seven fixed rows in item_adapter_person, taking each row's icon
 * and label from parallel arrays by position. A tap reports the row's title string to the
 * constructor's callback, not its index. The String type parameter is not used for binding.
 */
package com.bradano.easyphotoclient.adapter.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class PersonAdapter extends BaseRecycleViewAdapter<String> {

    /**
     * Seven icons and seven titles; the arrays pair up by index, so reordering one without the
     * other mismatches rows.
     */
    private int[] icons = new int[]{R.mipmap.ic_order, R.mipmap.large_icon_return_receipt_order, R.mipmap.ic_recommend
            , R.mipmap.ic_address, R.mipmap.ic_comment, R.mipmap.ic_makecomplaints_goods, R.mipmap.ic_about_us};
    private String[] titles = new String[]{"我的订单", "回执订单", "推荐给好友"
            , "我的地址", "给个好评", "吐槽产品", "关于我们"};
    private OnActionCallback onActionCallback;

    public PersonAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        TextView tv_item_title = holder.getView(R.id.tv_item_title);
        ImageView iv_item_img = holder.getView(R.id.iv_item_img);

        // Labels and icons come from these arrays, not from the base adapter's entity list.
        tv_item_title.setText(titles[position]);
        iv_item_img.setImageResource(icons[position]);
        holder.getView(R.id.cl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is looked up again with the click-time adapter position. The callback
                // has no null check and must be non-null.
                onActionCallback.onItemClick(titles[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_person;
    }


    public interface OnActionCallback {
        void onItemClick(String title);
    }

}
