// Stand-in for NoHttp's OkHttp executor (com.yanzhenjie.nohttp): only named in the configuration;
// the requests go over the JDK's HttpURLConnection (see rest.Request).
package com.yanzhenjie.nohttp;

public class OkHttpNetworkExecutor {
}
