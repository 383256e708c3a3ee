/*
 * Lists saved delivery addresses, each with a name, phone, address text, a default-address
 * checkbox, and edit and delete actions. Every bind reads its item from getEntityList() at the
 * bound position and styles the checkbox from the item's default flag. It then forwards four kinds
 * of tap to OnItemClick with that same bound position: choosing the row, toggling default, editing
 * and deleting. The host decides what each tap does.
 */
package com.bradano.easyphotoclient.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.AddressListBean;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class ReceiveAddressRVAdapter extends BaseRecycleViewAdapter<AddressListBean.DataBean> {
    /**
     * Called without null checks, so it must be non-null whenever a row is tapped.
     */
    private OnItemClick onItemClick;

    public ReceiveAddressRVAdapter(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_receive_address;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        TextView tv_detail_address = holder.getView(R.id.tv_detail_address);

        TextView tv_edit = holder.getView(R.id.tv_edit);
        TextView tv_delete = holder.getView(R.id.tv_delete);

        final CheckBox cb_set_default = holder.getView(R.id.cb_set_default);
        final ConstraintLayout cl_item = holder.getView(R.id.cl_item);

        tv_name.setText(getEntityList().get(position).getName());
        tv_phone.setText(getEntityList().get(position).getPhone());
        tv_detail_address.setText(getEntityList().get(position).getAddress());

        // "1" marks the default address and "0" a normal one.
        String isDefaultAddress = getEntityList().get(position).getIs_mo();
        // A default address is checked and labelled "默认地址" (default address) in the red colour. A
        // normal one is unchecked and labelled "设为默认" (set as default) in the base text colour.
        // Any other value leaves the checkbox as this recycled view last showed it.
        if ("1".equals(isDefaultAddress)) {
            cb_set_default.setChecked(true);
            cb_set_default.setText("默认地址");
            cb_set_default.setTextColor(ContextCompat.getColor(context, R.color.red_ee));
        } else if ("0".equals(isDefaultAddress)) {
            cb_set_default.setChecked(false);
            cb_set_default.setText("设为默认");
            cb_set_default.setTextColor(ContextCompat.getColor(context, R.color.baseTextColor));
        }

        // Listeners capture the position passed to this bind rather than reading it at click time.
        // They therefore report the index the row had when it was last bound.
        cl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onChooseItemClick(position);
            }
        });

        // A CheckBox flips its own checked mark when clicked. The shown state follows the data
        // again only when the row is rebound.
        cb_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onDefaultClick(position);
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onEditClick(position);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onDeleteClick(position);
            }
        });
    }

    public interface OnItemClick {
        void onChooseItemClick(int position);

        void onDefaultClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

}
