/*
 * Feeds a Spinner from a list of strings. Every row uses the platform's simple dropdown item
 * layout, so each row view is a single TextView.
 */
package com.bradano.easyphotoclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 字符串列表的Spinner Adapter；列表为null时为空
 */
public class StringSpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<String> entityList;

    public StringSpinnerAdapter(Context context, List<String> entityList) {
        this.context = context;
        this.entityList = entityList;
    }

    /**
     * Does not notify; the caller calls notifyDataSetChanged.
     */
    public void setEntityList(List<String> entityList) {
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows and reads nothing.
        return entityList == null ? 0 : entityList.size();
    }

    @Override
    public String getItem(int position) {
        // Adapter callers ask only for positions below getCount, which is 0 when the list is null.
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below holds because this layout's root view is a TextView. Reused views are
            // only given new text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
