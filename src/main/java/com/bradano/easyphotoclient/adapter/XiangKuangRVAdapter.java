/*
 * Lets the user set a quantity for each frame in the shop detail's frame list. Each
 * item_xiang_kuang row shows the image, name and unit price, plus an editable count seeded from
 * the bean's order count. The minus button, the plus button, losing focus and the keyboard's done
 * action each normalize the field through getCount and then write the result back with
 * setOrderCount. The bean, not the view, therefore holds the quantity. Rebinding a row resets the
 * field from the bean, which discards any text that none of those four paths has committed yet.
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

public class XiangKuangRVAdapter extends BaseRecycleViewAdapter<ShengHuoZhaoShopDetailEntity.DataBean.FrameBean> {

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Declared final so the listeners below can write the count back to this same bean.
        final ShengHuoZhaoShopDetailEntity.DataBean.FrameBean bean = getItem(position);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvMinus = holder.getView(R.id.tv_minus);
        TextView tvPlus = holder.getView(R.id.tv_plus);
        final EditText etXiangKuangCount = holder.getView(R.id.et_count);
        ImageView ivXiangKuang = holder.getView(R.id.iv);
        TextView tvPrice = holder.getView(R.id.tv_price);

        ImageUtils.getInstance().loadImage("https://img-host.example/" + bean.getFrame_img(), ivXiangKuang, UILDisplayOptions.defaultImageOptions);
        tvName.setText(bean.getFrame_name());
        tvPrice.setText(bean.getPrice_unit());
        etXiangKuangCount.setText(String.valueOf(bean.getOrderCount()));

        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minusCount(etXiangKuangCount);
                // The field is read again after minusCount so the bean gets the value actually
                // written, including the clamp at zero.
                bean.setOrderCount(getCount(etXiangKuangCount));
            }
        });

        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plusCount(etXiangKuangCount);
                bean.setOrderCount(getCount(etXiangKuangCount));
            }
        });

        // Typed text is committed only when focus leaves the field. Rewriting the field normalizes
        // the input, so "007" becomes 7 and text that does not parse becomes 0.
        etXiangKuangCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    etXiangKuangCount.setText(String.valueOf(getCount(etXiangKuangCount)));
                    bean.setOrderCount(getCount(etXiangKuangCount));
                }
            }
        });

        etXiangKuangCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etXiangKuangCount.setText(String.valueOf(getCount(etXiangKuangCount)));
                    // After setText the cursor is moved back to the end of the text.
                    etXiangKuangCount.setSelection(etXiangKuangCount.getText().toString().trim().length());
                    bean.setOrderCount(getCount(etXiangKuangCount));
                }
                // Returning false does not consume the action, so the default done handling still
                // runs.
                return false;
            }
        });
    }

    /**
     * Returns 0 for empty text and for anything Integer.parseInt rejects, such as "abc" or a value
     * above 2147483647, so callers always get a number.
     */
    private int getCount(EditText etXiangKuangCount) {
        String countStr = etXiangKuangCount.getText().toString().trim();
        int count = 0;
        if (TextUtils.isEmpty(countStr)) {
            count = 0;
        } else {
            try {
                count = Integer.parseInt(countStr);
            } catch (NumberFormatException e) {
                count = 0;
                e.printStackTrace();
            }
        }
        return count;
    }

    private void minusCount(EditText etXiangKuangCount) {
        int count = getCount(etXiangKuangCount);
        // The count never goes below zero. At 0 the field is rewritten as "0", which also replaces
        // empty or unparsable text.
        if (count == 0) {
            etXiangKuangCount.setText(String.valueOf(count));
        } else {
            count--;
            etXiangKuangCount.setText(String.valueOf(count));
        }
        etXiangKuangCount.setSelection(etXiangKuangCount.getText().toString().trim().length());
    }

    private void plusCount(EditText etXiangKuangCount) {
        int count = getCount(etXiangKuangCount);
        // No upper limit is applied.
        count++;
        etXiangKuangCount.setText(String.valueOf(count));
        etXiangKuangCount.setSelection(etXiangKuangCount.getText().toString().trim().length());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xiang_kuang;
    }
}
