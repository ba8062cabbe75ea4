/*
 * Lazily starts one background HandlerThread shared by all callers and queues Runnables on its
 * looper, logging the calling thread id on creation and on each post. Because post calls
 * ensureThread first, callers need no setup step.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder4;

public class LoggingWorker {
    private static final String TAG = StringDecoder4.timer(new byte[0], 13);
    private static String threadName = StringDecoder3.closeButton(new byte[0], 220);
    /**
     * Volatile so the unlocked null test in ensureThread sees a fully built Handler published by
     * another thread.
     */
    private static volatile Handler handler;

    public LoggingWorker() {
    }

    public static void ensureThread() {
        if (handler == null) {
            // Lock and test again, so two threads that both saw null start only one HandlerThread.
            synchronized(LoggingWorker.class) {
                if (handler == null) {
                    Log.d(StringDecoder3.closeButton(new byte[0], 78), StringDecoder4.timer(new byte[0], 156) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    // The thread is started first because the Handler needs the thread's looper.
                    handler = new Handler(thread.getLooper());
                }
            }
        }

    }

    public static void post(Runnable job) {
        Log.d(StringDecoder3.closeButton(new byte[0], 209), StringDecoder3.closeButton(new byte[0], 26) + Thread.currentThread().getId());
        ensureThread();
        handler.post(job);
    }
}
