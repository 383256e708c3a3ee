// Stand-in for NoHttp's logger (com.yanzhenjie.nohttp): when debug is on, each request and its
// answer are written to the log under the tag.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(String msg) {
        if (sDebug)
            Log.d(sTag, msg);
    }
}
