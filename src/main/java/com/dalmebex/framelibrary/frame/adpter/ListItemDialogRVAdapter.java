/*
 * Shows a list of entries as one button per row, each labelled with the entry's content, and
 * reports a press to the callback given at construction with the row index and the entry's tag.
 * The layout and binding hooks are overridden from the shared base adapter, which supplies the
 * entries through getItem.
 */
package com.dalmebex.framelibrary.frame.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dalmebex.framelibrary.R;
import com.dalmebex.framelibrary.base.BaseRecycleViewAdapter;

public class ListItemDialogRVAdapter extends BaseRecycleViewAdapter<ListItemDialogRVAdapter.ListItemEntity> {

    /**
     * Called in the click handler without a null check, so the constructor must receive a non-null
     * callback.
     */
    private OnActionCallback onActionCallback;

    public ListItemDialogRVAdapter(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_dialog;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The item_list_dialog layout returned by getLayoutId must contain a Button with id btn
        // for this lookup.
        Button btn = holder.getView(R.id.btn);
        btn.setText(getItem(position).getContent());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so a row
                // that moved after binding reports its current index. A row being removed has none.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onActionCallback.onListItemClick(position,getItem(position).getTag());
            }
        });
    }

    public interface OnActionCallback {
        void onListItemClick(int position, String tag);
    }

    /**
     * Row model: the tag is what the callback receives to identify the choice, and the content is
     * the text shown on the button.
     */
    public static class ListItemEntity{
        private String tag;
        private String content;

        public ListItemEntity(String tag, String content) {
            this.tag = tag;
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
