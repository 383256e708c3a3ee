package com.dalmebex.framelibrary.frame.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work. Threads are made as needed, so a task that blocks (a
 * payment call, a sleep) holds up no other.
 */
public class ThreadPoolHelper {
    private static ThreadPoolHelper instance;
    private ExecutorService executorService = Executors.newCachedThreadPool();

    private ThreadPoolHelper() {
    }

    public static synchronized ThreadPoolHelper getInstance() {
        if (instance == null) {
            instance = new ThreadPoolHelper();
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void submit(Runnable runnable) {
        executorService.execute(runnable);
    }
}
