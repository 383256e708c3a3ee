/*
 * Writes info-level messages to the Android log under the fixed tag LogUtils.
 */
package com.dalmebex.utilslibrary;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
