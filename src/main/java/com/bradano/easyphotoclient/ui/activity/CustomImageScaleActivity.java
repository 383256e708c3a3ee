/*
 * Lets the user type a custom photo width and height in millimetres and previews their proportions
 * by resizing an image inside a ConstraintLayout. Pressing the keyboard action in either field
 * raises values under 10 to 10, then rescales the preview, with 99 mm mapped to the preview's
 * first measured width. The confirm icon stores both texts in ParamHelper and opens
 * CameraActivity.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

public class CustomImageScaleActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    protected ImageView ivBack;//返回按钮
    protected TextView tvTitle;//标题
    protected ImageView ivExtra;//额外图标按钮
    protected ConstraintLayout clPreview;
    protected ImageView ivPreview;
    protected TextView tvScaleHint;
    protected EditText etScaleWidth;
    protected TextView tvScaleX;
    protected EditText etScaleHeight;
    protected ImageView ivScaleYHint0, ivScaleYHint1, ivScaleXHint0, ivScaleXHint1;
    protected TextView tvHeight, tvWidth, tvExtra;

    /**
     * -1 means the reference size has not been read yet. After the first preview update it holds
     * the pixel width that stands for 99 mm, and it stays fixed, so later shrinking of the preview
     * does not change the scale.
     */
    int maxValue = -1;

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_image_scale);

        initView();
        initParams();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        ivExtra.setOnClickListener(this);
        clPreview = findViewById(R.id.cl_preview);
        ivPreview = findViewById(R.id.iv_preview);
        tvScaleHint = findViewById(R.id.tv_scale_hint);
        etScaleWidth = findViewById(R.id.et_scale_width);
        tvScaleX = findViewById(R.id.tv_scale_x);
        etScaleHeight = findViewById(R.id.et_scale_height);
        ivScaleYHint0 = findViewById(R.id.iv_scale_y_hint_0);
        tvHeight = findViewById(R.id.tv_height);
        ivScaleYHint1 = findViewById(R.id.iv_scale_y_hint_1);
        ivScaleXHint0 = findViewById(R.id.iv_scale_x_hint_0);
        tvWidth = findViewById(R.id.tv_width);
        ivScaleXHint1 = findViewById(R.id.iv_scale_x_hint_1);
        tvExtra = findViewById(R.id.tv_extra);
    }

    @Override
    public void initParams() {
        tvTitle.setText("自定义尺寸");
        // The extra icon becomes a confirm button, and onClick maps it to confirm().
        ivExtra.setImageResource(R.mipmap.icon_confirm_white);

        etScaleWidth.setOnEditorActionListener(this);
        etScaleHeight.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == etScaleWidth.getId()) {
            // The "0" prefix makes empty input parse as 0 instead of throwing: "" becomes "0",
            // which gives 0 and resets the field to 10, while "25" becomes "025", which gives 25
            // and is kept.
            int temp = Integer.parseInt("0" + etScaleWidth.getText().toString().trim());
            if (temp < 10) {
                Toast.makeText(this, "请输入10~99内的整数", Toast.LENGTH_SHORT).show();
                etScaleWidth.setText(String.valueOf(10));
            }
        } else if (v.getId() == etScaleHeight.getId()) {
            int temp = Integer.parseInt("0" + etScaleHeight.getText().toString().trim());
            if (temp < 10) {
                Toast.makeText(this, "请输入10~99内的整数", Toast.LENGTH_SHORT).show();
                etScaleHeight.setText(String.valueOf(10));
            }
        }

        // Both fields are read again after any reset, so the preview uses the corrected values,
        // and returning true consumes the action.
        if (v.getId() == etScaleWidth.getId() || v.getId() == etScaleHeight.getId()) {

            int width = Integer.parseInt("0" + etScaleWidth.getText().toString().trim());
            int height = Integer.parseInt("0" + etScaleHeight.getText().toString().trim());
            operatePreviewImage(width, height);

            return true;
        }

        return false;
    }

    private void operatePreviewImage(int widthMm, int heightMm) {
        if (maxValue == -1) {
            // The measured width is read here and not in onCreate, because views have no measured
            // size until the first layout pass.
            maxValue = ivPreview.getMeasuredWidth();
        }

        tvHeight.setText(heightMm + "mm");
        tvWidth.setText(widthMm + "mm");

        // The transition must begin before the constraint set is applied, or the size change
        // happens without animation.
        TransitionManager.beginDelayedTransition(clPreview);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clPreview);
        // The 1F forces float division, since 50 / 99 in int arithmetic is 0. For example, with a
        // width of 50 and maxValue 990, the preview becomes 500 px wide.
        constraintSet.constrainWidth(R.id.iv_preview, (int) ((1F * widthMm / 99) * maxValue));
        constraintSet.constrainHeight(R.id.iv_preview, (int) ((1F * heightMm / 99) * maxValue));
        constraintSet.applyTo(clPreview);
    }

    private void confirm() {
        // The trimmed text is saved as typed, so its value is only corrected to at least 10 if the
        // user pressed the keyboard action before confirming.
        ParamHelper.putString("PHOTO_WIDTH_MM", etScaleWidth.getText().toString().trim());
        ParamHelper.putString("PHOTO_HEIGHT_MM", etScaleHeight.getText().toString().trim());
        ActivityManager.getInstance().openActivity(this, CameraActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_extra) {
            confirm();
        }
    }
}
