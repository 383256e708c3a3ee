/*
 * Lets the user pick a quantity for each extra item with minus and plus buttons or by typing into
 * the count field. Every change path reads the field through getCount and writes the result back
 * to the item with setOrderCount. As a result, the bean list, not the adapter, holds the latest
 * quantity. The field starts from the bean's stored count on each bind. Minus stops at zero, and
 * plus has no upper limit here.
 */
package com.bradano.easyphotoclient.adapter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ShengHuoZhaoShopDetailEntity;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

public class OtherStuffSelectorRVAdapter extends BaseRecycleViewAdapter<ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final ShengHuoZhaoShopDetailEntity.DataBean.OtherGoodsBean otherGoodsBean = getItem(position);

        final TextView tv_xiang_kuang_name = holder.getView(R.id.tv_name);
        final TextView tv_xiang_kuang_minus = holder.getView(R.id.tv_minus);
        final TextView tv_xiang_kuang_plus = holder.getView(R.id.tv_plus);
        final EditText etXiangKuangCount = holder.getView(R.id.et_count);
        final ImageView iv_xiang_kuang = holder.getView(R.id.iv);
        final TextView tv_xiang_kuang_price = holder.getView(R.id.tv_price);

        ImageUtils.getInstance().loadImage("https://images.example/" + otherGoodsBean.getGoods_img(),
                iv_xiang_kuang, UILDisplayOptions.defaultImageOptions);
        tv_xiang_kuang_name.setText(otherGoodsBean.getGoods_name());
        tv_xiang_kuang_price.setText(otherGoodsBean.getPrice_unit());
        // Shows the stored count, so a recycled row does not keep the previous item's number.
        etXiangKuangCount.setText(String.valueOf(otherGoodsBean.getOrderCount()));

        tv_xiang_kuang_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is adjusted first, and then the parsed value is copied into the bean,
                // so the two always agree.
                minusCount(etXiangKuangCount);
                otherGoodsBean.setOrderCount(getCount(etXiangKuangCount));
            }
        });

        tv_xiang_kuang_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plusCount(etXiangKuangCount);
                otherGoodsBean.setOrderCount(getCount(etXiangKuangCount));
            }
        });

        etXiangKuangCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs only when the field loses focus. The typed text is normalised and
                // saved, e.g. "007" becomes "7" and an empty field becomes "0".
                if (!hasFocus) {
                    etXiangKuangCount.setText(String.valueOf(getCount(etXiangKuangCount)));
                    otherGoodsBean.setOrderCount(getCount(etXiangKuangCount));
                }
            }
        });
        etXiangKuangCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // On the Done key the text is normalised, the cursor is moved to its end, and
                    // the count is saved.
                    case EditorInfo.IME_ACTION_DONE:
                        etXiangKuangCount.setText(String.valueOf(getCount(etXiangKuangCount)));
                        etXiangKuangCount.setSelection(etXiangKuangCount.getText().toString().trim().length());
                        otherGoodsBean.setOrderCount(getCount(etXiangKuangCount));
                        break;
                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Empty text gives 0. Text that is not an integer or does not fit in an int, such as "abc" or
     * "99999999999", also gives 0, after the stack trace is printed.
     */
    private int getCount(EditText etCount) {
        String countStr = etCount.getText().toString().trim();
        int count;
        if (TextUtils.isEmpty(countStr)) {
            return 0;
        }
        try {
            count = Integer.parseInt(countStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    private void minusCount(EditText etCount) {
        int count = getCount(etCount);
        // At zero the field is rewritten as "0", so blank or invalid text is replaced too.
        if (count == 0) {
            etCount.setText(String.valueOf(count));
        } else {
            count--;
            etCount.setText(String.valueOf(count));
        }
        // Keeps the cursor after the last digit once the text has been replaced.
        etCount.setSelection(etCount.getText().toString().trim().length());
    }

    private void plusCount(EditText etCount) {
        int count = getCount(etCount);
        // For example, "4" becomes "5", and invalid text counts as 0 and becomes "1".
        count++;
        etCount.setText(String.valueOf(count));
        etCount.setSelection(etCount.getText().toString().trim().length());
    }
}
