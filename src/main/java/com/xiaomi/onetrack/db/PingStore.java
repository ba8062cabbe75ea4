/*
 * Keeps a SQLite queue of event records waiting for upload. InsertTask adds rows through insert,
 * and queryPending reads up to 100 rows whose retry time has come. markSent and deleteByIds then
 * update or remove rows by id. Construction opens DatabaseHelper on the app context and posts an
 * ExpiredDataCleaner to BackgroundExecutor. The database methods other than getCount lock on
 * helper, so reads, writes and cleanup run one at a time on a store.
 */
package com.xiaomi.onetrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.schedule.EventBatch;
import com.xiaomi.onetrack.storage.executor.BackgroundExecutor;
import com.xiaomi.onetrack.storage.model.EventRecord;
import com.xiaomi.onetrack.storage.ReportConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringEncoder;

public class PingStore {
    /**
     * queryPending stops after this many due rows.
     */
    private static final int BATCH_SIZE = 100;
    private static final int MAX_AGE_SECONDS = 300;
    private static final int MAX_CACHE_BYTES = 204800;
    /**
     * isRetryDue treats levels from 1 up to one less than this as delayed and higher levels as
     * never due.
     */
    private static final int MAX_RETRY_LEVEL = 4;
    private static final String LOG_TAG = null;
    private static final String DB_NAME = null;
    private static final int RETENTION_DAYS = 7;
    private static PingStore instance = null;
    /**
     * Besides opening the database, this object is the lock for the store's database methods.
     */
    private final DatabaseHelper helper;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_LEVEL = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        private static final int DATABASE_VERSION = 1;
        private static final String HELPER_TAG = null;
        public static final String TABLE_EVENT = null;

        public DatabaseHelper(Context context) {
            // At version 1, SQLiteOpenHelper calls onCreate once when the file is first created
            // and calls onUpgrade only if the version is raised.
            super(context, StringDecoder.decode(new byte[]{}, 102), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(new byte[]{}, 136));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private PingStore() {
        this.helper = new DatabaseHelper(AppContext.getContext());
        // The cleanup is queued during construction, so it runs once for the single instance.
        start();
    }

    /**
     * Static bridge that InsertTask uses to reach the private insert.
     */
    public static long insertRecord(PingStore store, EventRecord record) {
        return store.insert(record);
    }

    /**
     * Exposes the helper, which is also the store's lock object.
     */
    public static DatabaseHelper getHelper(PingStore store) {
        return store.helper;
    }

    public static PingStore getInstance() {
        if (instance == null) {
            initialize(AppContext.getContext());
        }
        return instance;
    }

    /**
     * The context argument is not passed on; the constructor reads AppContext.getContext()
     * instead. The second null check inside the class lock stops two threads from both creating a
     * store.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (PingStore.class) {
                if (instance == null) {
                    instance = new PingStore();
                }
            }
        }
    }

    /**
     * The insert runs on BackgroundExecutor; if posting throws, the event is logged and dropped.
     */
    public void enqueue(EventData data) {
        try {
            BackgroundExecutor.post(new InsertTask(this, data));
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 85) + e.getMessage());
        }
    }

    public EventBatch queryPending() {
        synchronized (this.helper) {
            Cursor cursor = null;
            try {
                // The result comes back in the order given by the query's order clause, and
                // isRetryDue filters the rows row by row.
                cursor = this.helper.getReadableDatabase().query(StringEncoder.decode(new byte[]{}, 232), null, null, null, null, null, StringEncoder.decode(new byte[]{}, 145));
                int idIdx = cursor.getColumnIndex(StringEncoder.decode(new byte[]{}, 21));
                cursor.getColumnIndex(StringEncoder.decode(new byte[]{}, 16));
                cursor.getColumnIndex(StringEncoder.decode(new byte[]{}, 146));
                cursor.getColumnIndex(StringEncoder.decode(new byte[]{}, 67));
                int timeIdx = cursor.getColumnIndex(StringEncoder.decode(new byte[]{}, 1));
                int dataIdx = cursor.getColumnIndex(StringEncoder.decode(new byte[]{}, 127));
                int levelIdx = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 109));
                ArrayList<EventRecord> records = new ArrayList<>();
                long currentTime = System.currentTimeMillis();
                int count = 0;
                // Rows that are not due are skipped without being counted. With 150 due rows, the
                // first 100 are returned and the loop breaks.
                while (cursor.moveToNext()) {
                    int level = cursor.getInt(levelIdx);
                    long createTime = cursor.getLong(timeIdx);
                    if (isRetryDue(currentTime, createTime, level)) {
                        int id = cursor.getInt(idIdx);
                        String data = cursor.getString(dataIdx);
                        EventRecord record = new EventRecord();
                        record.setData(data);
                        record.setId(id);
                        record.setTime(createTime);
                        record.setLevel(level);
                        records.add(record);
                        count++;
                        if (count >= BATCH_SIZE) {
                            break;
                        }
                    }
                }
                // false only when records were read and the cursor still has rows left
                boolean reachedEnd = true;
                if (records.size() > 0) {
                    Logger2.debug(StringEncoder.decode(new byte[]{111, 77, 83, 74, 53, 111, 106, 104, 108, 102, 113, 73, 120, 97, 84, 75, 113, 56, 121, 112, 50, 119, 61, 61, 10}, 225), StringDecoder.decode(new byte[]{}, 104) + records.size());
                    // After a break the cursor still sits on the last row read. For exactly 100
                    // due rows this gives false, and the next call returns 0 records with
                    // reachedEnd true.
                    if (!cursor.isAfterLast()) {
                        reachedEnd = false;
                    } else {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 241), StringEncoder.decode(new byte[]{}, 171));
                    }
                }
                // count always equals records.size(), and an empty batch is marked as the end.
                EventBatch batch = new EventBatch(count, records, reachedEnd);
                return batch;
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(StringEncoder.decode(new byte[]{}, 194), StringEncoder.decode(new byte[]{}, 63), e);
                clearAll();
                return null;
            } catch (Exception e2) {
                // Other errors return null and leave the rows in place.
                Logger2.debug(StringEncoder.decode(new byte[]{}, 106), "", e2);
                return null;
            } finally {
                // The cursor is closed on every path, including the early returns from the catch
                // blocks.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Deletes every row; a failure is only printed.
     */
    private void clearAll() {
        try {
            this.helper.getWritableDatabase().delete(StringEncoder.decode(new byte[]{}, 237), null, null);
            Logger2.debug(StringEncoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 240));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        BackgroundExecutor.post(new ExpiredDataCleaner(this));
    }

    public void deleteExpired() {
        synchronized (this.helper) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase db = this.helper.getWritableDatabase();
                    String strWhere = StringEncoder.decode(new byte[]{}, 220);
                    // The clause runs with the single argument 4, first as a query; the delete
                    // with the same clause and argument happens only when that query finds rows.
                    String[] whereArgs = {Long.toString(4L)};
                    cursor = db.query(StringEncoder.decode(new byte[]{}, 91), new String[0], strWhere, whereArgs, null, null, StringDecoder.decode(new byte[]{}, 213));
                    if (cursor.getCount() != 0) {
                        int count = db.delete(StringEncoder.decode(new byte[]{}, 78), strWhere, whereArgs);
                        Logger2.debug(StringEncoder.decode(new byte[]{}, 19), StringEncoder.decode(new byte[]{}, 52) + count);
                    }
                    if (Logger2.debugEnabled) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 212) + getCount());
                    }
                } catch (Exception e) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 167) + e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    // Levels at or below zero are always due; levels 1..3 wait for the configured delay; higher levels never are.
    public boolean isRetryDue(long currentTime, long createTime, int level) {
        if (level <= 0) {
            return true;
        }
        // Example: level 2 uses getRetryDelay(1). If that returns 60000 and the row is 30000 ms
        // old, 30000 < 60000, so the row is not due yet. Math.abs also measures a creation time in
        // the future by its distance.
        if (level > 0 && level < MAX_RETRY_LEVEL) {
            int delay = ReportConfig.getRetryDelay(level - 1);
            if (Math.abs(currentTime - createTime) < delay) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void markSent(ArrayList<Integer> ids) {
        synchronized (this.helper) {
            try {
                // A null or empty list returns at once; the finally of a synchronized block is not
                // involved, so the lock is simply released.
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                StringDecoder.decode(new byte[]{}, 190);
                SQLiteDatabase db = null;
                try {
                    db = this.helper.getWritableDatabase();
                    // All updates share one transaction: endTransaction commits only after
                    // setTransactionSuccessful, so an error partway rolls back every id in the
                    // list.
                    db.beginTransaction();
                    for (Integer id : ids) {
                        int value = id;
                        String sql = StringEncoder.decode(new byte[]{}, 157);
                        // The statement template is filled with four strings and the numeric id,
                        // and one statement is executed per id.
                        db.execSQL(String.format(sql,
                                StringEncoder.decode(new byte[]{}, 109),
                                StringEncoder.decode(new byte[]{116, 116, 79, 57, 50, 89, 98, 108, 105, 118, 43, 82, 53, 81, 61, 61, 10}, 197),
                                StringEncoder.decode(new byte[]{69, 110, 99, 90, 102, 83, 74, 66, 76, 108, 115, 49, 81, 81, 61, 61, 10}, 97),
                                StringEncoder.decode(new byte[]{}, 186),
                                value));
                    }
                    db.setTransactionSuccessful();
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            Logger2.error(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 207) + e.getMessage());
                        }
                    }
                } catch (Exception e2) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 148), StringEncoder.decode(new byte[]{}, 160) + e2.getMessage());
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e3) {
                            Logger2.error(StringDecoder.decode(new byte[]{}, 120), StringEncoder.decode(new byte[]{}, 6) + e3.getMessage());
                        }
                    }
                } catch (Throwable th) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e4) {
                            Logger2.error(StringEncoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 175) + e4.getMessage());
                        }
                    }
                    // The rethrown Throwable is caught by the outer catch and logged, so nothing
                    // escapes markSent.
                    throw th;
                }
            } catch (Throwable e5) {
                Logger2.debug(StringEncoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 231) + e5.getMessage());
            }
        }
    }

    public int deleteByIds(ArrayList<Integer> ids) {
        int deleted = 0;
        synchronized (this.helper) {
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase db = this.helper.getWritableDatabase();
                    // A size hint only: ids [7, 12, 130] give (1 + 1) * 3 + 16 = 22, and the
                    // builder grows if longer ids need more room.
                    StringBuilder sb = new StringBuilder(((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size()) + 16);
                    // Builds a single where clause from a prefix, the first id, a separator before
                    // each later id, and a suffix, so one delete removes every listed row.
                    sb.append(StringDecoder.decode(new byte[]{}, 143));
                    sb.append(StringEncoder.decode(new byte[]{}, 252));
                    sb.append(ids.get(0));
                    int size = ids.size();
                    for (int i = 1; i < size; i++) {
                        sb.append(StringDecoder.decode(new byte[]{}, 237));
                        sb.append(ids.get(i));
                    }
                    sb.append(StringDecoder.decode(new byte[]{}, 240));
                    deleted = db.delete(StringDecoder.decode(new byte[]{}, 33), sb.toString(), null);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 181) + deleted);
                    if (Logger2.debugEnabled) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 103) + getCount());
                    }
                } catch (Exception e) {
                    Logger2.error(StringEncoder.decode(new byte[]{}, 79), StringEncoder.decode(new byte[]{}, 196) + e);
                    // Returns the number of rows deleted, and 0 for a null or empty list or on any
                    // error.
                    deleted = 0;
                }
            }
        }
        return deleted;
    }

    /**
     * Takes no lock of its own. The methods here call it while they hold helper, and any exception
     * goes to the caller's catch.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(this.helper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 245));
    }

    private long insert(EventRecord event) {
        long result;
        synchronized (this.helper) {
            try {
                // An invalid record is logged with its type and reported as -1 without touching
                // the database.
                if (!event.isValid()) {
                    Logger2.warn(StringEncoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 169) + event.getType());
                    return -1;
                }
                SQLiteDatabase db = this.helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringEncoder.decode(new byte[]{}, 100), event.getData());
                values.put(StringEncoder.decode(new byte[]{}, 54), event.getSize());
                values.put(StringEncoder.decode(new byte[]{}, 155), event.getType());
                values.put(StringEncoder.decode(new byte[]{}, 150), Long.valueOf(event.getTime()));
                values.put(StringDecoder.decode(new byte[]{}, 193), event.getExtra());
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
                // is what the method returns.
                long id = db.insert(StringEncoder.decode(new byte[]{}, 34), null, values);
                Logger2.debug(StringEncoder.decode(new byte[]{53, 52, 80, 79, 111, 99, 43, 109, 48, 114, 51, 80, 103, 117, 79, 78, 55, 73, 118, 117, 110, 65, 61, 61, 10}, 166), StringDecoder.decode(new byte[]{}, 224) + id);
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringEncoder.decode(new byte[]{109, 80, 121, 120, 51, 114, 68, 90, 114, 99, 75, 119, 47, 90, 122, 121, 107, 47, 83, 82, 52, 119, 61, 61, 10}, 217), StringDecoder.decode(new byte[]{}, 214) + getCount());
                }
                result = id;
            } catch (Throwable e) {
                Logger2.debug(StringEncoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 254) + e.getMessage());
                result = -1;
            }
        }
        return result;
    }
}
