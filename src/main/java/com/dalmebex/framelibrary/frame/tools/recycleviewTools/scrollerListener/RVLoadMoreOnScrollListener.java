/*
 * Calls loadMore once the RecyclerView is scrolled to its end and hasMoreData() is true. The
 * isLoading flag then blocks further calls until the subclass calls setLoading(false).
 */
package com.dalmebex.framelibrary.frame.tools.recycleviewTools.scrollerListener;

import android.support.v7.widget.RecyclerView;

public abstract class RVLoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean isLoading = false;

    public RVLoadMoreOnScrollListener() {
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(1) is false only once the list cannot move further down, so its end
        // is showing.
        if (recyclerView.canScrollVertically(1)) {
            return;
        }
        if (hasMoreData() && !isLoading) {
            loadMore();
            isLoading = true;
        }
    }

    /**
     * 是否有更多数据
     */
    public abstract boolean hasMoreData();

    /**
     * 获取更多数据
     */
    public abstract void loadMore();

}
