/*
 * Generic RecyclerView adapter over a list of items. Subclasses give one layout id used for every
 * row and bind each position. Every row is inflated into a shared holder type that looks up child
 * views by id.
 */
package com.dalmebex.framelibrary.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewAdapter.BaseViewHolder>{
    private List<T> entityList;

    /**
     * Leaves the list null, which getItemCount reports as zero items until setEntityList is
     * called.
     */
    public BaseRecycleViewAdapter() {
    }

    public BaseRecycleViewAdapter(List<T> entityList) {
        this.entityList = entityList;
    }

    public List<T> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<T> entityList) {
        // Only swaps the reference and does not notify the adapter, so callers must trigger a
        // refresh themselves.
        this.entityList = entityList;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return entityList.get(position);
    }

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        return entityList == null ? 0 : entityList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View view) {
            super(view);
        }

        public <T extends View> T getView(int resId) {
            // The generic return type lets callers assign the result without a cast; it is null
            // when no child has that id.
            return itemView.findViewById(resId);
        }

    }
}
