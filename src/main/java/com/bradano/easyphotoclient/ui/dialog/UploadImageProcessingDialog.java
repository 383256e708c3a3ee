/*
 * Shows a dialog with a continuously spinning image and a line of text that callers can change
 * through updateTextHint. The spin animation is rebuilt and attached each time show() is called,
 * just before the dialog appears; initParams leaves the layout unchanged.
 */
package com.bradano.easyphotoclient.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseDialog;

/**
 * 上传图片时的处理进度Dialog
 */

public class UploadImageProcessingDialog extends BaseDialog {
    protected ImageView ivLoading;
    protected TextView tv;

    public UploadImageProcessingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_image_processing, null);
        setContentView(rootView);
        initView(rootView);
        initParams();
    }

    @Override
    protected void initView(View rootView) {
        ivLoading = rootView.findViewById(R.id.iv_loading);
        tv = rootView.findViewById(R.id.tv);
    }

    @Override
    public void show() {
        initAnimation();
        super.show();
    }

    /* 初始化旋转动画 */
    private void initAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // Makes one full turn about the image centre every 2000 ms, at constant speed because of
        // the linear interpolator, and repeats indefinitely.
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // setAnimation attaches the animation without starting it; with no start time set, the
        // turn begins when the image next draws, which is after super.show().
        if (ivLoading != null)
            ivLoading.setAnimation(rotateAnimation);
    }

    public void updateTextHint(String hint) {
        tv.setText(hint);
    }

    @Override
    protected void initParams() {

    }

}
