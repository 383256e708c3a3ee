/*
 * Shows a short toast, silently skipping a null context or null text.
 */
package com.bradano.easyphotoclient.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * <p/>
 * toast 显示类
 */
public class ToastUtil {

    public static void showToast(Context context, String str) {
        if (context != null && str != null)
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

}
