/*
 * Popup window base that dims its host activity's window and restores it on dismiss. The context
 * must be an Activity, because it is cast to one to reach its window.
 */
package com.dalmebex.framelibrary.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupwindow extends PopupWindow {
    public Context context;

    public BasePopupwindow(Context context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.black)));
        // Dims the host window to half opacity as soon as the popup is constructed, not when it is
        // shown.
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Brings the host window back to full opacity after dismissal.
        setBackgroundAlpha(1f);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
