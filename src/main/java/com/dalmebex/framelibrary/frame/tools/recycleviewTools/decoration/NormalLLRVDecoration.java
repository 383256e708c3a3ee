package com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a vertical LinearLayoutManager list, none above the first or below
 * the last. The colour is a colour resource id.
 */
public class NormalLLRVDecoration extends RecyclerView.ItemDecoration {
    protected int size;
    private Paint paint = new Paint();

    public NormalLLRVDecoration(Context context, int size, int colorRes) {
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, size);
        }
    }

    /**
     * Paints the space that getItemOffsets leaves around each item, on all four sides.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = layoutManager.getDecoratedLeft(child);
            int right = layoutManager.getDecoratedRight(child);
            c.drawRect(left, layoutManager.getDecoratedTop(child), right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, layoutManager.getDecoratedBottom(child), paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
