package com.xiaomi.onetrack.cache;

import java.util.concurrent.atomic.AtomicBoolean;

/** On a network change, a back-off retry that is waiting is sent at once (one task at a time). */
public class RetryHandlerTask implements Runnable {
    private static final int RETRY_WHAT = 1000;
    private final RetryHandler handler;

    public RetryHandlerTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AtomicBoolean retrying = RetryHandler.getRetrying(handler);
        if (retrying.compareAndSet(false, true)) {
            try {
                if (handler.hasMessages(RETRY_WHAT)) {
                    handler.removeMessages(RETRY_WHAT);
                    handler.sendEmptyMessage(RETRY_WHAT);
                }
            } finally {
                retrying.set(false);
            }
        }
    }
}
