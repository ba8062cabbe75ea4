/*
 * Keeps analytics events in a local SQLite table, encrypting each event's extra JSON before
 * storage and decrypting it when batches are read back for upload. A lazily created singleton owns
 * one DatabaseHelper. Inserts and deletes synchronize on that helper, while enqueue hands events
 * to TaskWorker through UploadTask and construction posts a CacheCleaner task. queryEvents walks
 * rows in the query's order, collecting decrypted JSON objects and their ids until a size budget
 * is reached, and deleteByIds removes rows by id. After a successful insert or delete,
 * ReportConfig's disabled flag is updated from whether rows remain.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.storage.ReportConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import u8975u77d8u8975u8975.u6b1au8975u6b1au6b1a.u8975u77d8u8975u8975.u8975u8070u7e92u8070u8975.u8975u8070u7e92u8070u8975.u6b1au8975u6b1au6b1a_2;
import u8975u77d8u8975u8975.u6b1au8975u6b1au6b1a.u8975u77d8u8975u8975.u8975u8070u7e92u8070u8975.u8975u8070u7e92u8070u8975.u8975u8070u7e92u8070u8975;

public class EventStore {
    /**
     * Created at most once by init through double-checked locking; getInstance creates it on
     * demand.
     */
    private static EventStore instance;
    private static final boolean DEBUG = false;
    private static final String TAG = u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 238);
    private static final String LABEL = u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 210);
    private DatabaseHelper dbHelper;
    private static final int MAX_RECORDS = 300;
    /**
     * 300 * 1024 = 307200; queryEvents stops collecting once the summed character length of
     * decrypted JSON reaches this.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024;
    /**
     * 200 * 1024 = 204800 bytes; insertRecord drops any event whose encrypted blob is larger.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final int EXPIRE_DAYS = 7;

    /**
     * dbHelper is assigned before scheduleInit posts the CacheCleaner, so the posted task receives
     * a store whose helper already exists.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleInit();
    }

    /**
     * Static accessors take the store explicitly and expose the private helper and the synchronous
     * insert path to other classes.
     */
    public static DatabaseHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    public static void insert(EventStore store, EventData eventData) {
        store.insertRecord(eventData);
    }

    /**
     * One shared receiver instance, registered with whatever context init is given.
     */
    private static BroadcastReceiver receiver = new ActionHandler();

    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }

        // Runs on every init call, not only the one that creates the instance, so each call
        // registers the shared receiver again.
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 166));
        filter.addAction(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 220));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Falls back to the application context when nothing has called init yet.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs on the caller's thread and holds the helper's lock, so it cannot interleave with
     * deleteByIds.
     */
    private void insertRecord(EventData eventData) {
        synchronized (dbHelper) {
            if (!eventData.isValid()) {
                Logger2.warn(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 13),
                        u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 117) + eventData.getSource());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 153), eventData.getEventName());
            values.put(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 109), eventData.getAppKey());
            values.put(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 84), eventData.getSource());
            values.put(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 184), eventData.getType());
            // The stored timestamp is the insertion time, not any time carried by the event.
            values.put(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 145), System.currentTimeMillis());
            String jsonStr = eventData.getExtra().toString();
            byte[] encryptedBytes = encrypt(jsonStr);
            // The limit applies to the encrypted bytes: a 204800-byte blob is stored, a
            // 204801-byte one makes the method return without inserting.
            if (encryptedBytes.length > MAX_BLOB_SIZE) {
                Logger2.error(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 40),
                        u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 159));
                return;
            } else {
                values.put(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 8), encryptedBytes);
            }
            long rowId = db.insert(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 31), null, values);
            Logger2.debug(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 248),
                    u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 59) + rowId);
            // SQLiteDatabase.insert returns -1 on failure, so the side effects below happen only
            // when a row was actually written.
            if (rowId != -1) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 180),
                            u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 163) + getCount());
                }
                long currentTime = System.currentTimeMillis();
                // The last-event time is updated only for events whose source equals this one
                // constant.
                if (u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 224).equals(eventData.getSource())) {
                    PrefsStore.setLastEventTime(currentTime);
                }
                // A row now exists, so reporting is switched back on.
                ReportConfig.setDisabled(false);
            }
        }
    }


    /**
     * Synchronizes on the store, not on dbHelper, and only posts an UploadTask; the database work
     * happens later on the worker.
     */
    public synchronized void enqueue(EventData eventData) {
        TaskWorker.post(new UploadTask(this, eventData));
    }


    /**
     * Returns null when the table is empty, when the first row's priority exceeds maxPriority, or
     * on any error; otherwise a batch of JSON objects with their row ids for later deletion.
     */
    public CacheBatch queryEvents(int maxPriority) {
        Cursor cursor = null;
        long recordId = 0;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String orderBy = u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 65);
            cursor = db.query(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 99), null, null, null, null, null, orderBy);
            int idColumnIndex = cursor.getColumnIndex(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 126));

            int nameColumnIndex = cursor.getColumnIndex(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 217));
            cursor.getColumnIndex(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 143));
            cursor.getColumnIndex(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 147));
            int priorityColumnIndex = cursor.getColumnIndex(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 189));
            int dataBlobColumnIndex = cursor.getColumnIndex(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 173));
            int createdTimeColumnIndex = cursor.getColumnIndex(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 39));

            JSONArray jsonArray = new JSONArray();
            ArrayList<Long> validIds = new ArrayList<Long>();

            int totalSize = 0;
            boolean hasMore = false;
            boolean isFirstRecord = true;
            int recordCount = 0;
            while (cursor.moveToNext()) {
                recordId = cursor.getLong(idColumnIndex);
                long createdTime = cursor.getLong(createdTimeColumnIndex);
                cursor.getString(nameColumnIndex);
                String dataJson = null;
                byte[] dataBlob = cursor.getBlob(dataBlobColumnIndex);
                if (dataBlob != null) {
                    dataJson = decrypt(dataBlob);
                }
                // Nothing is returned when the first row is above the requested priority
                if (isFirstRecord) {
                    int priority = cursor.getInt(priorityColumnIndex);
                    if (priority > maxPriority) {
                        Logger2.debug(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 167),
                                u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 197) + maxPriority
                                + u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 163) + priority);
                        return null;
                    }
                    isFirstRecord = false;
                }
                // Parsing happens outside the inner try, so malformed JSON reaches the outer catch
                // and discards the whole batch.
                JSONObject dataObj = new JSONObject(dataJson);
                try {
                    jsonArray.put(dataObj);
                    validIds.add(recordId);
                    recordCount++;
                } catch (Exception e) {
                    Logger2.error(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 118),
                            u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 220), e);
                }
                // The size check runs after the row was added, so the row that crosses the limit
                // is included: rows of 150000 characters each total 150000, then 300000 (under
                // 307200), then 450000, and all three are returned.
                totalSize += dataJson.length();
                if (totalSize >= MAX_TOTAL_SIZE) {
                    Logger2.debug(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 120),
                            u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 216) + totalSize);
                    break;
                }
            }

            if (validIds.size() > 0) {
                // If the loop ended by running out of rows, hasMore is true. After a size break
                // the cursor still sits on the last row added, and hasMore is whether that row's
                // priority exceeds maxPriority.
                if (cursor.isAfterLast()) {
                    Logger2.debug(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 96),
                            u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 108));
                    hasMore = true;
                } else {
                    int priority = cursor.getInt(priorityColumnIndex);
                    hasMore = priority > maxPriority;
                }

                return new CacheBatch(jsonArray, recordCount, validIds, hasMore);
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 82),
                    u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 246), e);
            clearAll();
        } catch (Exception e) {
            Logger2.debug(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 103), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A null where clause deletes every row; failures are printed and not rethrown.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 101), null, null);
            Logger2.debug(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 83),
                    u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 78));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized on dbHelper; counts rows through the readable database.
     */
    public long getCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 87));
    }


    /**
     * Schema version is fixed at 1 and onUpgrade does nothing, so raising VERSION would leave the
     * existing table unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_APP_KEY = null;
        public static final String COLUMN_SOURCE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_EXTRA = null;
        private static final int VERSION = 1;
        private static final String CREATE_SQL = null;


        public DatabaseHelper(Context context) {
            super(context, u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 139), null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 215));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }


    /**
     * Posts a new CacheCleaner on every call, not only from the constructor.
     */
    public void scheduleInit() {
        TaskWorker.post(new CacheCleaner(this));
    }

    /**
     * The key is rebuilt on every call: seed bytes are hex-encoded and the bytes of that hex text
     * become the AES key. decrypt derives it the same way, so rows stay readable only while the
     * seed is unchanged. getBytes and new String use the platform default charset.
     */
    public static byte[] encrypt(String data) {
        String seed = Base64Codec.getSeed();
        String key = HashUtil.toHex(seed.getBytes(), true);
        byte[] rawData = data.getBytes();
        byte[] rawKey = key.getBytes();
        return AesCipher.encrypt(rawData, rawKey);
    }

    public static String decrypt(byte[] data) {
        String seed = Base64Codec.getSeed();
        String key = HashUtil.toHex(seed.getBytes(), true);
        byte[] rawKey = key.getBytes();
        byte[] rawData = AesCipher.decrypt(data, rawKey);
        return new String(rawData);
    }

    /**
     * Holds the same lock as insertRecord. Returns 0 for a null or empty list or on any error,
     * otherwise the number of rows deleted.
     */
    public int deleteByIds(ArrayList<Long> eventIds) {
        int deleteCount = 0;
        synchronized (dbHelper) {
            if (eventIds != null && eventIds.size() != 0) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Capacity is a size estimate based on the first id: for ids 1005, 1006 and
                    // 1007 it is 16 + (4 + 1) * 3 = 31. The builder grows if longer ids follow.
                    int keyLength = Long.toString(eventIds.get(0)).length();
                    int capacity = 16 + (keyLength + 1) * eventIds.size();
                    StringBuilder whereClause = new StringBuilder(capacity);
                    whereClause.append(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 243));
                    whereClause.append(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 102));
                    whereClause.append(eventIds.get(0));
                    int size = eventIds.size();
                    // The first id is appended before the loop so the separator goes only between
                    // ids.
                    for (int i = 1; i < size; ++i) {
                        whereClause.append(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 199));
                        whereClause.append(eventIds.get(i));
                    }
                    whereClause.append(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 84));
                    deleteCount = db.delete(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 119), whereClause.toString(), null);
                    Logger2.debug(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 194),
                            u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 175) + deleteCount);

                    // The remaining count comes from the singleton rather than this instance;
                    // reporting is disabled exactly when the table is now empty.
                    EventStore store = EventStore.getInstance();
                    long count = store.getCount();
                    ReportConfig.setDisabled(count == 0);
                    Logger2.debug(u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 3),
                            u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 215) + count);
                } catch (Exception e) {
                    Logger2.error(u6b1au8975u6b1au6b1a_2.襵聰纒聰襵(new byte[]{}, 137),
                            u8975u8070u7e92u8070u8975.襵聰纒聰襵(new byte[]{}, 230) + e);
                    return 0;
                }
            }
            return deleteCount;
        }
    }
}
