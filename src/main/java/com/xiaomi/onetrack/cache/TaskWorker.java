/*
 * Runs posted Runnables one after another on a single lazily started background HandlerThread;
 * post starts the thread on first use, and ensureThread uses double-checked locking on a volatile
 * Handler.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder4;

public class TaskWorker {
    private final static String TAG = StringDecoder4.timer(new byte[0], 71);
    private static String threadName = StringDecoder4.timer(new byte[0], 154);
    private static volatile Handler handler;

    public TaskWorker() {
    }

    private static void ensureThread() {
        if (handler == null) {
            synchronized (TaskWorker.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }

    }

    public static void post(Runnable job) {
        ensureThread();
        handler.post(job);
    }
}
