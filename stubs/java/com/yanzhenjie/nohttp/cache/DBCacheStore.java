// Stand-in for NoHttp's cache store (com.yanzhenjie.nohttp.cache): named in the configuration only;
// nothing is cached, every request goes to the server.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
