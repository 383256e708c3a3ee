/*
 * Holds one shared NoHttp request queue and download queue, configures NoHttp globally, sets its
 * logger and hands out integer request tags. init must run before anything is queued, because
 * getInstance on its own returns a holder whose queues are unset. CustomizeRequest reads
 * noHttpRequestQueue from this holder. The tag list is static and shared by all callers.
 */
package com.dalmebex.nohttplibrary;

import android.content.Context;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.List;

public class RequestQueueHelper {

    private static RequestQueueHelper instance;
    public RequestQueue noHttpRequestQueue;
    public DownloadQueue noHttpDownloadQueue;
    /**
     * Only its size matters: each new tag equals the number of tags handed out since the last
     * reset.
     */
    private static List<Integer> usedTagsList;
    private static final int MAX_TAG_SIZE = 1024;

    public static RequestQueueHelper getInstance() {
        if(instance == null){
            instance = new RequestQueueHelper();
        }
        return instance;
    }

    /**
     * Each call stops the queues of an earlier call and replaces the instance with fresh queues
     * that run up to 5 requests at once; timeouts are in milliseconds, so 10 * 1000 is 10 seconds.
     */
    public static void init(Context context){
        // Both old queues are stopped so that they do not keep dispatching beside the new ones.
        // Checking only the request queue is enough because init always sets both queues together.
        if (instance != null && instance.noHttpRequestQueue != null) {
            instance.noHttpRequestQueue.stop();
            instance.noHttpDownloadQueue.stop();
        }
        instance = new RequestQueueHelper();
        instance.noHttpRequestQueue = NoHttp.newRequestQueue(5);
        instance.noHttpDownloadQueue = NoHttp.newDownloadQueue(5);
        NoHttp.initialize(InitializationConfig.newBuilder(context)
                .connectionTimeout(10 * 1000)
                .readTimeout(10 * 1000)
                .cacheStore(new DBCacheStore(context).setEnable(true))
                .cookieStore(new DBCookieStore(context).setEnable(true))
                .networkExecutor(new OkHttpNetworkExecutor())
                .build());
    }

    /** 设置调试模式，tag为"noHttpDebug" */
    public static void enableDebug(boolean isDebug){
        Logger.setDebug(isDebug);
        // Leaves the logger's tag as "noHttpDebug" even when isDebug is false.
        Logger.setTag("noHttpDebug");
    }

    /** 设置调试模式及tag. */
    public static void enableDebug(boolean isDebug, String tag_nohttp){
        Logger.setDebug(isDebug);
        Logger.setTag(tag_nohttp);
    }

    public static int createRandomRequestTag() {
        int tag;
        if(usedTagsList == null){
            usedTagsList = new ArrayList<>();
        }
        // Tags run 0, 1, 2 and so on up to 1024. After tag 1024 the size is 1025, so the next call
        // clears the list and returns 0 again, and tags repeat from then on.
        if(usedTagsList.size() > MAX_TAG_SIZE){
            usedTagsList.clear();
        }

        tag = usedTagsList.size();
        usedTagsList.add(tag);
        return tag;
    }

}
