/*
 * Dialog using the loading_dialog style that shows a 50dp image spinning endlessly around its
 * centre. The constructor inflates the layout, makes its background transparent and sizes the
 * image. Each show() attaches a new rotation animation just before the dialog appears.
 */
package com.dalmebex.framelibrary.frame.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.dalmebex.framelibrary.R;
import com.dalmebex.utilslibrary.ConvertUtils;

public class LoadingDialog extends Dialog {

    protected View rootView;
    protected ImageView ivLoading;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(rootView);
        initView(rootView);
        initViewParams();
    }

    @Override
    public void show() {
        // The animation is rebuilt on every show, so a dialog shown again after dismissal spins
        // from a fresh start.
        initAnimation();
        super.show();
    }

    private void initAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full 0 to 360 degree turn takes 2000 ms, so it spins at 180 degrees per second with
        // no repeat limit.
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        if (null != ivLoading) {
            ivLoading.setAnimation(animation);
        }
    }

    private void initView(View rootView) {
        rootView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        ivLoading = rootView.findViewById(R.id.iv_loading);
    }

    private void initViewParams() {
        // ivLoading must already be found by initView, or this call fails on a null view.
        ViewGroup.LayoutParams params = ivLoading.getLayoutParams();
        params.width = ConvertUtils.dp2px(context, 50);
        params.height = ConvertUtils.dp2px(context, 50);
    }

}
