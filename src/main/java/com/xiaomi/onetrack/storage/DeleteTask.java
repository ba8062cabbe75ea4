/*
 * Runnable that deletes rows matching a fixed predicate, bound to the key given at construction,
 * from a table in the owning ConfigCache's writable database. Any exception is printed and not
 * rethrown.
 */
package com.xiaomi.onetrack.storage;

import android.database.sqlite.SQLiteDatabase;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class DeleteTask implements Runnable {
    public final String rowKey;
    public final ConfigCache owner;

    public DeleteTask(ConfigCache cache, String name) {
        this.owner = cache;
        this.rowKey = name;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigCache.getDbHelper(this.owner).getWritableDatabase();
            String predicate = SessionReporter.timer(new byte[]{}, 41);
            // The key goes in as a selection argument rather than being spliced into the
            // predicate, so its text is bound as a value.
            String[] args = new String[]{ this.rowKey };
            db.delete(SessionReporter.timer(new byte[]{}, 81), predicate, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
