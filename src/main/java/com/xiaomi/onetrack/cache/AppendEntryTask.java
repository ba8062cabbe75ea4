/*
 * Keeps the app id and event given at construction so that FileCache.append can run later on
 * whichever thread executes the task.
 */
package com.xiaomi.onetrack.cache;

/** Appends one event to today's cache file. */
public class AppendEntryTask implements Runnable {
    private final String appId;
    private final String event;

    public AppendEntryTask(String appId, String event) {
        this.appId = appId;
        this.event = event;
    }

    @Override
    public void run() {
        FileCache.append(appId, event);
    }
}
