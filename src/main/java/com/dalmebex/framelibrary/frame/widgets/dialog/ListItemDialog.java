/*
 * Bottom-anchored, full-width dialog that lists the given entities in a vertical RecyclerView with
 * thin grey dividers. Item actions go through ListItemDialogRVAdapter to the callback passed in.
 * The constructor runs inflate, setContentView, initView and initParams in that order. initParams
 * needs rv, which initView finds, and it needs the stored entity list and callback, so those
 * fields are set first.
 */
package com.dalmebex.framelibrary.frame.widgets.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmebex.framelibrary.R;
import com.dalmebex.framelibrary.base.BaseDialog;
import com.dalmebex.framelibrary.frame.adpter.ListItemDialogRVAdapter;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.NormalLLRVDecoration;
import com.dalmebex.utilslibrary.ScreenUtils;

import java.util.List;

public class ListItemDialog extends BaseDialog {

    protected RecyclerView rv;
    private List<ListItemDialogRVAdapter.ListItemEntity> itemEntityList;
    private ListItemDialogRVAdapter.OnActionCallback onActionCallback;
    private ListItemDialogRVAdapter adapter;

    public ListItemDialogRVAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only replaces the reference that getAdapter returns; rv keeps the adapter attached in
     * initParams.
     */
    public void setAdapter(ListItemDialogRVAdapter adapter) {
        this.adapter = adapter;
    }

    public ListItemDialog(@NonNull Context context, List<ListItemDialogRVAdapter.ListItemEntity> entityList, ListItemDialogRVAdapter.OnActionCallback callback) {
        super(context);
        itemEntityList = entityList;
        onActionCallback = callback;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null, false);
        setContentView(rootView);
        // Must run before initParams, which sets the layout manager, divider and adapter on rv.
        initView(rootView);
        initParams();
    }

    @Override
    protected void initView(View view) {
        rv = view.findViewById(R.id.rv);
    }

    @Override
    protected void initParams() {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Stretches the root view to the screen width while its height follows the list.
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setGravity(Gravity.BOTTOM);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv.addItemDecoration(new NormalLLRVDecoration(context, context.getResources().getDimensionPixelSize(R.dimen.spacing_line), R.color.grey_99));
        // A fresh adapter is built with the constructor's callback and entity list, so getAdapter
        // returns it after construction.
        adapter = new ListItemDialogRVAdapter(onActionCallback);
        adapter.setEntityList(itemEntityList);
        rv.setAdapter(adapter);
    }

}
