// Stand-in for NoHttp's cookie store (com.yanzhenjie.nohttp.cookie): when enabled, the cookies the
// server sets are kept in memory while the app runs and sent back with the next requests.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

public class DBCookieStore {
    private final CookieManager cookieManager = new CookieManager();
    private boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** The handler HttpURLConnection asks for cookies, or null when the store is off. */
    public CookieHandler getCookieHandler() {
        return enable ? cookieManager : null;
    }
}
