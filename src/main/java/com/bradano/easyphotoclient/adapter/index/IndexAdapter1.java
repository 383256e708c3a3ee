/*
 * Shows a fixed menu of six photo products in item_adapter_index1 rows. Each row takes its icon,
 * title and size text from three parallel arrays at the same index. Nothing is read from an entity
 * list. Taps on the cl_item view report the position captured when the row was bound.
 */
package com.bradano.easyphotoclient.adapter.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class IndexAdapter1 extends BaseRecycleViewAdapter {

    private OnActionCallback onActionCallback;

    public IndexAdapter1(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    /**
     * icons, titles and contents are parallel: index i of each describes one row, so entries must
     * be added or removed in all three together, and only positions 0 to 5 have data.
     */
    private int[] icons = new int[]{R.mipmap.index_1, R.mipmap.index_2, R.mipmap.index_3
            , R.mipmap.index_4, R.mipmap.index_5, R.mipmap.index_6};
    private String[] titles = new String[]{"生活照冲印", "一寸", "二寸"
            , "二代身份证", "小一寸", "大一寸"};
    /**
     * Size texts line up with titles by index, e.g. position 1 shows 一寸 with 25*35mm.
     */
    private String[] contents = new String[]{"照片冲印/文件复印", "25*35mm", "35*49mm"
            , "26*32mm", "22*32mm", "33*48mm"};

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
                // Passes the bind-time position and calls the callback with no null check, so the
                // constructor must receive a non-null callback.
                onActionCallback.onItemClick(position);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_index1;
    }

    public interface OnActionCallback {
        void onItemClick(int position);
    }

}
