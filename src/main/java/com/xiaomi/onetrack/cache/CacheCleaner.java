/*
 * Prunes old rows from the event database. Holding the lock on the store's database helper, run
 * computes a cutoff time a week back and counts the rows that match a selection bound to that
 * cutoff. It deletes with the same selection and argument only when that count is non-zero. It
 * then reads the store's total count and disables reporting exactly when that count is zero.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.storage.ReportConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public class CacheCleaner implements Runnable
{
    public final EventStore cache;

    public CacheCleaner(EventStore cache)
    {
        this.cache = cache;
    }

    @Override
    public void run()
    {
        // Locking the helper object makes this cleanup wait for any other code that synchronizes
        // on the same helper.
        synchronized (EventStore.getDbHelper(cache))
        {
            Cursor cursor = null;
            try
            {
                SQLiteDatabase db = EventStore.getDbHelper(cache).getWritableDatabase();
                
                // cutoff: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a day below 1 rolls back into the previous
                // year: on 3 January the day becomes -4, which resolves to late December.
                // Milliseconds are not reset.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long time = calendar.getTimeInMillis();
                
                String selection = StringDecoder2.decode(new byte[] {}, 138);
                String[] selectionArgs = {Long.toString(time)};
                cursor = db.query(StringDecoder2.decode(new byte[] {}, 6), new String[] {}, selection, selectionArgs, null, null,
                    StringDecoder.decode(new byte[] {}, 191));
                // The cursor only supplies this count; an empty result skips both the delete and
                // its log line.
                if(cursor.getCount() != 0)
                {
                    // delete the rows matched by the cutoff query
                    int delRows = db.delete(StringDecoder.decode(new byte[] {}, 172), selection, selectionArgs);
                    Logger2.i(StringDecoder.decode(new byte[] {6, 112, 21, 123, 15, 66, 35, 77, 44, 75, 46, 92}, 67),
                        StringDecoder.decode(new byte[] {}, 100) + delRows);
                }
                long count = EventStore.getInstance().getCount();
                // The count is read after the delete, so removing the last old rows disables
                // reporting in the same run.
                ReportConfig.setDisabled(count == 0);
                Logger2.i(StringDecoder.decode(new byte[] {}, 97), StringDecoder.decode(new byte[] {}, 208) + count);
            }
            catch (Exception e)
            {
                Logger2.e(StringDecoder.decode(new byte[] {}, 76), StringDecoder.decode(new byte[] {}, 151) + e);
            }
            finally
            {
                // Closing here releases the cursor even when the query, delete or count throws.
                if(cursor != null)
                {
                    cursor.close();
                }
            }
            
        }
    }
}
