/*
 * Shows a bottom sheet a third of the screen tall that lists WheelPickerEntity items, with the
 * first item marked selected up front. Confirm reports the first entity whose selected flag is
 * set, together with the caller's what code, and then dismisses; cancel closes without a report.
 */
package com.bradano.easyphotoclient.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.WheelPickerRVAdapter;
import com.bradano.easyphotoclient.bean.WheelPickerEntity;
import com.dalmebex.framelibrary.base.BaseDialog;
import com.dalmebex.utilslibrary.ScreenUtils;

import java.util.List;

public class WheelPickerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Stays -1 when the constructor without a what argument is used, and is passed back unchanged
     * in onPickConfirm.
     */
    private int what = -1;

    private RecyclerView rv;
    private WheelPickerRVAdapter adapter;
    private List<WheelPickerEntity> entityList;

    private Button btnCancel, btnConfirm;

    private OnActionCallback onActionCallback;

    public WheelPickerDialog(@NonNull Context context, List<WheelPickerEntity> entityList, OnActionCallback onActionCallback) {
        super(context);
        this.entityList = entityList;
        this.onActionCallback = onActionCallback;
        rootView = View.inflate(context, R.layout.dialog_wheel_picker, null);
        setContentView(rootView);
        setGravity(Gravity.BOTTOM);
        initView(rootView);
        initParams();
    }

    public WheelPickerDialog(@NonNull Context context, int what, List<WheelPickerEntity> entityList, OnActionCallback onActionCallback) {
        super(context);
        this.what = what;
        this.entityList = entityList;
        this.onActionCallback = onActionCallback;
        rootView = View.inflate(context, R.layout.dialog_wheel_picker, null);
        setContentView(rootView);
        setGravity(Gravity.BOTTOM);
        initView(rootView);
        initParams();
    }

    @Override
    protected void initView(View rootView) {
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initParams() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenHeight(context) / 3;

        // A null or empty list is left as is, so nothing starts selected.
        if (null != entityList && !entityList.isEmpty())
            entityList.get(0).selected = true;

        adapter = new WheelPickerRVAdapter(entityList);
        rv.setAdapter(adapter);
    }

    /**
     * 获取当前选中的位置数据
     */
    private WheelPickerEntity getSelectedItem() {
        // Returns the first flagged entity in the adapter's list, or null when none is flagged,
        // for example when the list is empty.
        List<WheelPickerEntity> entityList = adapter.getEntityList();
        for (WheelPickerEntity entity : entityList)
            if (entity.selected) return entity;
        return null;
    }

    @Override
    public void onClick(View view) {
        // The buttons are told apart by identity against the fields set in initView.
        if (view == btnCancel) {
            cancel();
        } else if (view == btnConfirm) {
            // The callback may therefore receive a null entity.
            onActionCallback.onPickConfirm(what, getSelectedItem());
            dismiss();
        }
    }

    public interface OnActionCallback {
        void onPickConfirm(int what, WheelPickerEntity entity);
    }
}
