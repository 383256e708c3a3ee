package com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Like NormalLLRVDecoration, but the divider also runs above the first row and below the last.
 */
public class FullLLRVDecoration extends NormalLLRVDecoration {

    public FullLLRVDecoration(Context context, int size, int colorRes) {
        super(context, size, colorRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? size : 0, 0, size);
    }
}
