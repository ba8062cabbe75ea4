/*
 * Runs posted Runnables one after another, in posting order, on a single background HandlerThread.
 * That thread is created lazily on the first post and shared by every caller.
 */
package com.xiaomi.onetrack.storage.executor;

import android.os.Handler;
import android.os.HandlerThread;

import app.StringDecoder.strings.decoder.BaseActivityHelper.SessionReporter;

/**
 * 后台线程执行器
 *
 */
public class BackgroundExecutor {

    private static final String logTag = SessionReporter.decode(new byte[0], 166);

    private static String threadName = SessionReporter.decode(new byte[0], 15);

    private static Handler handler;

    /**
     * The second null check inside the class lock stops two racing first callers from each
     * starting a thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }
}
