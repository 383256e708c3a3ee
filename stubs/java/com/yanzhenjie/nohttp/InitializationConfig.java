// Stand-in for NoHttp (com.yanzhenjie.nohttp): the settings given to NoHttp.initialize — the
// application context, the timeouts in milliseconds and the cookie store.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {
    private final Context context;
    private final int connectionTimeout;
    private final int readTimeout;
    private final DBCookieStore cookieStore;

    private InitializationConfig(Builder builder) {
        context = builder.context;
        connectionTimeout = builder.connectionTimeout;
        readTimeout = builder.readTimeout;
        cookieStore = builder.cookieStore;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public DBCookieStore getCookieStore() {
        return cookieStore;
    }

    public static class Builder {
        private final Context context;
        private int connectionTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        /**
         * Unset, this stays null and NoHttp.initialize installs no cookie handler, unlike NoHttp,
         * which falls back to a database cookie store.
         */
        private DBCookieStore cookieStore;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder connectionTimeout(int timeout) {
            connectionTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /** Responses are not cached here: every request goes to the server. */
        public Builder cacheStore(DBCacheStore cacheStore) {
            // The store is ignored here, unlike NoHttp, which caches responses in it.
            return this;
        }

        public Builder cookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        /** Every executor here sends over HttpURLConnection. */
        public Builder networkExecutor(OkHttpNetworkExecutor executor) {
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
