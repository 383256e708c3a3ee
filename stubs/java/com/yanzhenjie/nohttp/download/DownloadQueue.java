// Stand-in for NoHttp's download queue (com.yanzhenjie.nohttp.download): the app keeps one but
// never downloads through it.
package com.yanzhenjie.nohttp.download;

public class DownloadQueue {

    /** Holds no threads, so there is nothing to stop. */
    public void stop() {
    }
}
