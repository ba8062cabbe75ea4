/*
 * Runnable that carries a cache and a list fixed at construction; when run it logs the list only
 * if debug logging is on, then passes both to ConfigCache.saveItems, which does the actual
 * storing.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class BatchInsertTask implements Runnable {
    public final ArrayList items;
    public final ConfigCache owner;

    public BatchInsertTask(ConfigCache cache, ArrayList list) {
        this.owner = cache;
        this.items = list;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.info(
                SessionReporter.timer(new byte[]{}, 78),
                StringDecoder3.closeButton(new byte[]{}, 211) + this.items
            );
        }
        // The static helper receives the owning cache explicitly, so this task needs no state
        // beyond the two final fields set in the constructor.
        ConfigCache.saveItems(this.owner, this.items);
    }
}
