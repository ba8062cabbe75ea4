/*
 * Deletes stored rows whose time is older than midnight seven days back, as a Runnable. The whole
 * run holds the lock on the store's helper. It first queries with a selection and cutoff argument
 * and only deletes, with that same selection and argument, when the query finds rows. Afterwards
 * it logs the deleted count and, if debug logging is on, the store's remaining count. Any
 * exception is logged as a warning, and the cursor is closed in finally.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.StringDecoder.strings.decoder.BaseActivityHelper.SessionReporter;
import app.StringDecoder.strings.decoder.BaseActivityHelper.StringDecoder3;

/**
 * 以7天前零点的时间戳为条件，删除数据库中的过期记录。
 */
public class ExpiredDataCleaner implements Runnable {
    public final PingStore store;

    public ExpiredDataCleaner(PingStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Locking the helper obtained from PingStore.getHelper serializes this clean-up with any
        // other code that synchronizes on that same helper object.
        synchronized (PingStore.getHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = PingStore.getHelper(store).getWritableDatabase();

                Calendar expired = Calendar.getInstance();
                expired.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going below day 1 rolls into the previous
                // year. For example, 15 March 14:30:20 becomes 8 March 00:00:00; the millisecond
                // field is not reset and keeps its current value.
                expired.set(Calendar.DAY_OF_YEAR, expired.get(Calendar.DAY_OF_YEAR) - 7);
                expired.set(Calendar.HOUR_OF_DAY, 0);
                expired.set(Calendar.MINUTE, 0);
                expired.set(Calendar.SECOND, 0);

                final String selection = SessionReporter.decode(new byte[0], 205);
                // The cutoff goes in as epoch milliseconds in string form, the same value for the
                // query and the delete.
                String[] selectionArgs = new String[]{Long.toString(expired.getTimeInMillis())};
                // No columns are requested; the cursor is only used for its row count to decide
                // whether the delete runs.
                cursor = db.query(
                        SessionReporter.decode(new byte[0], 1),
                        new String[]{},
                        selection,
                        selectionArgs,
                        null, null,
                        SessionReporter.decode(new byte[0], 92));
                if (cursor.getCount() != 0) {
                    // delete expired items
                    int total = db.delete(
                            StringDecoder3.decode(new byte[0], 185),
                            selection,
                            selectionArgs);
                    Logger2.debug(SessionReporter.decode(new byte[0], 193),
                            SessionReporter.decode(new byte[0], 250) + total);
                }
                // The extra count query on the store is only made when debug logging is enabled.
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder3.decode(new byte[0], 23),
                            StringDecoder3.decode(new byte[0], 1) + store.getCount());
                }
            } catch (Exception e) {
                Logger2.warn(SessionReporter.decode(new byte[0], 3), SessionReporter.decode(new byte[0], 255) + e);
            } finally {
                // The cursor stays null if opening the database or the query threw, hence the
                // check.
                if (cursor != null)
                    cursor.close();
            }
        }
    }
}
