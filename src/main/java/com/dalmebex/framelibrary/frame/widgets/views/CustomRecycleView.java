/*
 * RecyclerView that can run a load-more callback when scrolled to its end. enableLoadMore needs a
 * callback set first, then adds or removes one lazily created inner listener. That listener reads
 * and sets the outer isLoadingMore flag, so only one load runs at a time. The caller must call
 * setLoadingMore(false) after loading ends, or no further loads fire.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecycleView extends RecyclerView {

    private boolean isLoadingMore;
    private LoadMoreCallback loadMoreCallback;
    private LoadMoreOnScrollListener loadMoreOnScrollListener;

    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The flag would be false by default anyway; only this constructor sets it explicitly.
        isLoadingMore = false;
    }

    public CustomRecycleView.LoadMoreCallback getLoadMoreCallback() {
        return loadMoreCallback;
    }

    public void setLoadMoreCallback(CustomRecycleView.LoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    /**
     * Does nothing while no callback is set. The same listener instance is reused so removal finds
     * the one added, and each call refreshes its callback.
     */
    public void enableLoadMore(boolean enable) {
        if (null == loadMoreCallback) {
            return;
        }
        if (null == loadMoreOnScrollListener) {
            loadMoreOnScrollListener = new LoadMoreOnScrollListener();
        }
        loadMoreOnScrollListener.setOnLoadMoreCallback(loadMoreCallback);
        if (enable) {
            addOnScrollListener(loadMoreOnScrollListener);
        } else {
            removeOnScrollListener(loadMoreOnScrollListener);
        }
    }

    public class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

        private LoadMoreCallback loadMoreCallback;

        public LoadMoreOnScrollListener() {
        }

        public LoadMoreCallback getOnLoadMoreCallback() {
            return loadMoreCallback;
        }

        public void setOnLoadMoreCallback(LoadMoreCallback callback) {
            loadMoreCallback = callback;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.canScrollVertically(1)) {
                return;
            }
            // Loads only at the end of the list, while more data exists and no load is already
            // running.
            if (loadMoreCallback.hasMoreData() && !isLoadingMore) {
                // The flag is set before loadMore, so a callback that finishes at once and calls
                // setLoadingMore(false) leaves the flag cleared.
                isLoadingMore = true;
                loadMoreCallback.loadMore();
            }
        }
    }

    public interface LoadMoreCallback {
        /**
         * 是否有更多数据
         */
        boolean hasMoreData();

        /**
         * 获取更多数据
         */
        void loadMore();
    }

}
