/*
 * Base for plain dialogs themed with the library's base_dialog style. It keeps its context, and
 * the layout constructor inflates the layout and sets it as the content view. Subclasses supply
 * view and parameter setup, and setGravity positions the window.
 */
package com.dalmebex.framelibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalmebex.framelibrary.R;

public abstract class BaseDialog extends Dialog{
    public View rootView;
    public Context context;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context,int layoutId) {
        super(context, R.style.base_dialog);
        this.context = context;
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        rootView = LayoutInflater.from(context).inflate(layoutId,null,false);
        setContentView(rootView);
    }

    /**
     * 在这里初始化View、还有EventListener
     * @param view view
     */
    protected abstract void initView(View view);

    /**
     * 在这里初始化参数
     */
    protected abstract void initParams();

    public void setGravity(int gravity) {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = gravity;
            // Reapplies the attributes so the new gravity takes effect on the window.
            dialogWindow.setAttributes(params);
        }
    }
}
