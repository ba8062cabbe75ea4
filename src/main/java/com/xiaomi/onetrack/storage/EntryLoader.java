/*
 * Reads one config row for a key from the database of ConfigCache and turns it into a CacheEntry.
 * As a Callable, the load can be handed to an executor; call just delegates to loadEntry. The
 * result is null when no row matches or any step throws, and the cursor is closed on every path.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder4;

public class EntryLoader implements Callable {
    public final ConfigCache cache;

    public final String key;

    public EntryLoader(ConfigCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    public CacheEntry loadEntry() throws Exception {
        Cursor cursor = null;
        CacheEntry entry = null;
        // Track which path reached the cursor close, so a failing close is logged for that path
        boolean completed = false;
        boolean failed = false;

        try {
            final String selection = StringDecoder4.timer(new byte[0], 190);
            String[] selectionArgs = new String[] { this.key };
            // A null column list returns all columns; the key is bound as the only selection
            // argument.
            cursor = ConfigCache.getDbHelper(this.cache).getWritableDatabase().query(StringDecoder4.timer(new byte[0], 70), null, selection, selectionArgs, null, null, null);
            int nameIndex = cursor.getColumnIndex(StringDecoder3.closeButton(new byte[0], 11));
            int extrasIndex = cursor.getColumnIndex(StringDecoder3.closeButton(new byte[0], 16));
            int contentIndex = cursor.getColumnIndex(StringDecoder3.closeButton(new byte[0], 220));
            int expireIndex = cursor.getColumnIndex(StringDecoder4.timer(new byte[0], 130));
            // Only the first matching row is read; any later rows are ignored.
            if (cursor.moveToNext()) {
                entry = new CacheEntry();
                entry.name = cursor.getString(nameIndex);
                final String extrasStr = cursor.getString(extrasIndex);
                // Null or empty extras leave extras null, and readSampleRate is then called with
                // null.
                if (!TextUtils.isEmpty(extrasStr)) {
                    entry.extras = new JSONObject(extrasStr);
                }

                entry.sampleRate = ConfigCache.readSampleRate(entry.extras);
                entry.content = cursor.getString(contentIndex);
                entry.expireTime = cursor.getLong(expireIndex);
                // Set before returning so the finally block can tell a finished read from a failed
                // one.
                completed = true;
                return entry;
            } else {
                completed = true;
                return null;
            }
        } catch (Exception ex) {
            Logger2.log(StringDecoder3.closeButton(new byte[0], 95), ex.getMessage());
            failed = true;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    if (failed) {
                        Logger2.log(StringDecoder3.closeButton(new byte[0], 81), StringDecoder3.closeButton(new byte[0], 174));
                    } else if (!completed) {
                        Logger2.log(StringDecoder4.timer(new byte[0], 33), StringDecoder3.closeButton(new byte[0], 96));
                    } else if (entry != null) {
                        Logger2.log(StringDecoder4.timer(new byte[0], 91), StringDecoder3.closeButton(new byte[0], 3));
                    } else {
                        Logger2.log(StringDecoder3.closeButton(new byte[0], 165), StringDecoder4.timer(new byte[0], 184));
                    }
                }
            }

        }

        // Reached only after the catch block, so a failure and a missing row both yield null to
        // the caller.
        return null;
    }

    @Override
    public Object call() throws Exception {
        return this.loadEntry();
    }
}
