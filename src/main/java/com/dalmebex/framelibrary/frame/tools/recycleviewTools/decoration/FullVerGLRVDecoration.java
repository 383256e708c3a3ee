package com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the same size around every cell of a vertical GridLayoutManager grid, at its edges
 * too, so all cells keep the same width. The colour is a colour resource id; the painting is
 * NormalLLRVDecoration's.
 */
public class FullVerGLRVDecoration extends NormalLLRVDecoration {

    public FullVerGLRVDecoration(Context context, int size, int colorRes) {
        super(context, size, colorRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each gap between two columns is shared so that it adds up to size.
        outRect.set(size - column * size / spanCount, position < spanCount ? size : 0,
                (column + 1) * size / spanCount, size);
    }
}
