/*
 * Lists the photos chosen for a lifestyle-photo order, each with a print count the user edits with
 * minus, plus or typed input. orderCountList runs parallel to the image list, index for index,
 * starting at 1 per image. Each edit path clamps the count, writes it at the row's current
 * position and then calls onImagePrintCountChange, so the owner can recompute totals from
 * getOrderCountList. Every row shows the same size name and unit price, read from the shared
 * parameter store.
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
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活照填写订单
 */
public class ShengHuoZhaoFillInOrderImageRVAdapter extends BaseRecycleViewAdapter<String> {

    private OnActionCallback onActionCallback;
    /**
     * Kept the same length as the image list by the list constructor and setEntityList;
     * setOrderCountList replaces it wholesale with no length check.
     */
    private List<Integer> orderCountList;

    /**
     * Starts with no counts, so rows can only be bound after setEntityList fills one count per
     * image.
     */
    public ShengHuoZhaoFillInOrderImageRVAdapter(OnActionCallback onActionCallback) {
        orderCountList = new ArrayList<>();
        this.onActionCallback = onActionCallback;
    }

    public ShengHuoZhaoFillInOrderImageRVAdapter(List<String> imagePathList, OnActionCallback onActionCallback) {
        super(imagePathList);
        orderCountList = new ArrayList<>();
        this.onActionCallback = onActionCallback;
        for (int i = 0; i < imagePathList.size(); i++)
            orderCountList.add(1);
    }

    public List<Integer> getOrderCountList() {
        return orderCountList;
    }

    public void setOrderCountList(List<Integer> orderCountList) {
        this.orderCountList = orderCountList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sheng_huo_zhao_fill_in_order_image;
    }

    @Override
    public void setEntityList(List<String> entityList) {
        super.setEntityList(entityList);
        // Replaces the counts held with a count of 1 for each entry.
        orderCountList.clear();
        for (int i = 0; i < entityList.size(); i++)
            orderCountList.add(1);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int i) {

        ImageView ivImage = holder.getView(R.id.iv_image);
        TextView tvImageTitle = holder.getView(R.id.tv_image_title);
        TextView tvImagePrice = holder.getView(R.id.tv_image_price);
        ImageView ivMinus = holder.getView(R.id.iv_minus);
        ImageView ivPlus = holder.getView(R.id.iv_plus);
        final EditText etCount = holder.getView(R.id.et_count);
        // Restores the stored count on each bind, so a recycled EditText shows this row's value
        // rather than the last one typed.
        etCount.setText(String.valueOf(orderCountList.get(i)));

        String url = "https://photo-host.example/" + getItem(i);
        ImageUtils.getInstance().loadImage(url, ivImage, UILDisplayOptions.defaultImageOptions);
        //size_name,price_unit
        ShengHuoZhaoShopDetailEntity.DataBean.SizeBean sizeBean =
                (ShengHuoZhaoShopDetailEntity.DataBean.SizeBean) ParamHelper.getObject("CHOSEN_IMAGE_SIZE");
        tvImageTitle.setText(sizeBean.getSize_name());
        tvImagePrice.setText(sizeBean.getPrice_unit());

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minusCount(etCount);
                // The position is read at tap time so the count lands on the row where it is now
                // placed.
                orderCountList.set(holder.getAdapterPosition(), getCount(etCount));
                onActionCallback.onImagePrintCountChange();
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plusCount(etCount);
                orderCountList.set(holder.getAdapterPosition(), getCount(etCount));
                onActionCallback.onImagePrintCountChange();
            }
        });

        // Leaving the field rewrites it with the clamped value before saving it; for example, a
        // typed 0 or a blank field becomes 1.
        etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    etCount.setText(String.valueOf(getCount(etCount)));
                    orderCountList.set(holder.getAdapterPosition(), getCount(etCount));
                    onActionCallback.onImagePrintCountChange();
                }
            }
        });

        etCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etCount.setText(String.valueOf(getCount(etCount)));
                    etCount.setSelection(etCount.getText().toString().trim().length());
                    orderCountList.set(holder.getAdapterPosition(), getCount(etCount));
                    onActionCallback.onImagePrintCountChange();
                }
                // Returning false lets the IME's default done handling still run after the count
                // is saved.
                return false;
            }
        });
    }

    /**
     * Parses the trimmed text and falls back to 1: blank, non-numeric or too large for int
     * (NumberFormatException) gives 1, and values below 1 are raised to 1, so "-3" yields 1 and
     * "12" yields 12.
     */
    private int getCount(EditText etCount) {
        String trim = etCount.getText().toString().trim();

        int num = 1;
        if (!TextUtils.isEmpty(trim)) {
            try {
                num = Integer.parseInt(trim);
                num = num < 1 ? 1 : num;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * Lowers the count by one but never below 1, so 3 becomes 2 and 1 stays 1; the cursor is then
     * moved to the end of the new text.
     */
    private void minusCount(EditText etCount) {
        int minus = getCount(etCount);

        if (minus == 1) {
            etCount.setText(String.valueOf(minus));
        } else {
            etCount.setText(String.valueOf(--minus));
        }
        etCount.setSelection(etCount.getText().toString().trim().length());
    }

    /**
     * Adds one to the clamped count, so a blank field becomes 2 and 5 becomes 6.
     */
    private void plusCount(EditText etCount) {
        etCount.setText(String.valueOf(getCount(etCount) + 1));
        etCount.setSelection(etCount.getText().toString().trim().length());
    }

    public interface OnActionCallback {
        void onImagePrintCountChange();
    }
}
