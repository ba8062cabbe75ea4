package com.xiaomi.onetrack.storage;

/** Fetches the common config when it is due. */
public class FetchTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.fetchIfNeeded();
    }
}
