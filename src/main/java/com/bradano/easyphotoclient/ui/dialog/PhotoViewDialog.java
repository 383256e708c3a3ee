/*
 * Pages through a list of image strings in a ViewPager, starting at the given index, and closes on
 * back or when the adapter reports a tap outside an image. initParams needs both the attached root
 * view and the pager, so it runs after setContentView and initView.
 */
package com.bradano.easyphotoclient.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.PhotoViewVPAdapter;
import com.dalmebex.framelibrary.base.BaseDialog;
import com.dalmebex.utilslibrary.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器
 */

public class PhotoViewDialog extends BaseDialog implements PhotoViewVPAdapter.OnActionCallback {
    private ViewPager vp;

    private List<String> imageList = new ArrayList<>();
    private PhotoViewVPAdapter adapter;
    private int initPosition;

    public PhotoViewDialog(@NonNull Context context, List<String> imageList, int initPosition) {
        super(context);
        this.imageList = imageList;
        this.initPosition = initPosition;
        rootView = View.inflate(context, R.layout.dialog_photoview, null);
        setContentView(rootView);
        initView(rootView);
        initParams();
    }

    @Override
    protected void initView(View rootView) {
        vp = findViewById(R.id.vp);
    }

    @Override
    protected void initParams() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenHeight(context);
        setGravity(Gravity.CENTER);
        adapter = new PhotoViewVPAdapter(imageList, this);
        vp.setAdapter(adapter);
        // Needs the adapter set first, since a ViewPager without one ignores the call; an
        // out-of-range index is clamped to the first or last page.
        vp.setCurrentItem(initPosition);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels even when the dialog is non-cancelable and the base back handling does nothing.
        cancel();
    }

    @Override
    public void onOutsideTap(int position) {
        cancel();
    }
}
