// Stand-in for NoHttp's request queue (com.yanzhenjie.nohttp.rest): runs the requests on a pool of
// worker threads and posts each callback to the main thread's Handler with the request's what.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    /** Requests added and not yet delivered; touched on the main thread only. */
    private final List<Request<?>> unFinished = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
        // Idle workers end, so an unused queue holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    /** Ends the workers once the requests already added have run. */
    public void stop() {
        executor.shutdown();
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        unFinished.add(request);
        executor.execute(() -> {
            if (request.canceled)
                return;
            handler.post(() -> {
                if (!request.canceled)
                    listener.onStart(what);
            });
            String body;
            boolean succeed;
            try {
                body = request.execute();
                succeed = true;
            } catch (Exception e) {
                Logger.d(e.toString());
                body = null;
                succeed = false;
            }
            @SuppressWarnings("unchecked") final T result = (T) body;
            final boolean ok = succeed;
            handler.post(() -> {
                // A cancelled request was already taken out of the list and reports nothing.
                if (!unFinished.remove(request))
                    return;
                if (ok)
                    listener.onSucceed(what, () -> result);
                else
                    listener.onFailed(what, () -> result);
                listener.onFinish(what);
            });
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : unFinished) {
            if (sign.equals(request.cancelSign))
                request.canceled = true;
        }
        unFinished.removeIf(request -> request.canceled);
    }

    public int unFinishSize() {
        return unFinished.size();
    }
}
