/*
 * Shows a fixed set of four photo categories, taking icon, title and subtitle from parallel arrays
 * by position. Taps on cl_item hand the bind-time position to the constructor's callback, which
 * the click calls directly.
 */
package com.bradano.easyphotoclient.adapter.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class IndexAdapter2 extends BaseRecycleViewAdapter {

    private OnActionCallback onActionCallback;

    public IndexAdapter2(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    /**
     * Four entries each; the three arrays must stay the same length and order, since one position
     * indexes all of them.
     */
    private int[] icons = new int[]{R.mipmap.index_7, R.mipmap.index_8, R.mipmap.index_9
            , R.mipmap.index_10};
    private String[] titles = new String[]{"常用寸照", "自定义尺寸", "各类证件"
            , "各国签证"};
    /**
     * Each subtitle lists examples for the title at the same index, e.g. position 3 pairs 各国签证
     * with 美国/日本/韩国.
     */
    private String[] contents = new String[]{"一寸/二寸/小一寸", "个性化定制", "身份证/居住证/驾照"
            , "美国/日本/韩国"};

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        ImageView iv_img = holder.getView(R.id.iv_img);

        tv_title.setText(titles[position]);
        tv_content.setText(contents[position]);
        iv_img.setImageResource(icons[position]);

        holder.getView(R.id.cl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so a null callback would fail on the first tap.
                onActionCallback.onItemClick(position);
            }
        });

    }

    @Override
    public int getLayoutId() {
        // Reuses IndexAdapter1's row layout, so both adapters depend on the same tv_title,
        // tv_content, iv_img and cl_item ids.
        return R.layout.item_adapter_index1;
    }

    public interface OnActionCallback {
        void onItemClick(int position);
    }

}
