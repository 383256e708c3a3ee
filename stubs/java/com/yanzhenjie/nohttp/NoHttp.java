// Stand-in for NoHttp (com.yanzhenjie.nohttp): keeps the configuration and the application context,
// installs the cookie store, and makes the queues and string requests (sent over HttpURLConnection).
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.net.CookieHandler;

public class NoHttp {
    private static InitializationConfig sConfig;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
        CookieHandler.setDefault(config.getCookieStore() == null ? null : config.getCookieStore().getCookieHandler());
    }

    public static InitializationConfig getInitializeConfig() {
        return sConfig;
    }

    public static Context getContext() {
        return sConfig.getContext();
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }
}
