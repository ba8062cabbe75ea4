// Stand-in for the Xiaomi game SDK's thread pools: a background pool and one worker thread.
package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();
    private final ExecutorService background = Executors.newCachedThreadPool();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        return instance;
    }

    public ExecutorService backgroundExecutor() {
        return background;
    }

    public ExecutorService workerThread() {
        return worker;
    }
}
