/*
 * Keeps named configuration entries in a single in-memory map backed by a SQLite table, loading
 * each one from the database on demand and writing batches back on the TaskWorker thread. Reads go
 * through getConfig or findItem, which call loadConfig when the entry is missing from configs or
 * is flagged true in dirtyFlags. loadConfig runs an EntryLoader on TaskWorker and waits at most
 * five seconds for the result. saveItemsAsync hands a batch to a BatchInsertTask, and
 * saveToDatabase upserts every entry in one transaction and flags each name as dirty so the next
 * read reloads it. The typed getters find one item inside an entry's extras array and return the
 * caller's default on any miss or error.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.cache.TaskWorker;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

/**
 * 配置缓存管理器
 * 基于数据库存储配置，并在内存中缓存
 */
public class ConfigCache {

    private static final String TAG = null;
    
    // 默认采样率
    private static final int DEFAULT_LIMIT = 100;
    
    // 内存缓存
    private ConcurrentHashMap<String, CacheEntry> configs;
    /**
     * Per config name: true means the row was written after the entry was cached, and false is set
     * after a successful load. Reads reload an entry only when it is absent from configs or its
     * flag is true.
     */
    private ConcurrentHashMap<String, Boolean> dirtyFlags;
    
    // 数据库帮助类
    private ConfigDbHelper dbHelper;
    
    /**
     * 单例模式实现
     */
    public static class InstanceHolder {
        /**
         * The JVM initializes the holder class on first use, so the constructor runs once and only
         * when getInstance is first called. AppContext.getContext() must already be usable at that
         * point.
         */
        private static final ConfigCache INSTANCE = new ConfigCache();

        private InstanceHolder() {}

        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }
    
    /**
     * 获取单例实例
     *
     * @return ConfigCache实例
     */
    public static ConfigCache getInstance() {
        return InstanceHolder.getInstance();
    }
    
    /**
     * 私有构造函数
     */
    private ConfigCache() {
        // Concurrent maps let callers and the worker thread read and write entries without extra
        // locking.
        configs = new ConcurrentHashMap<>();
        dirtyFlags = new ConcurrentHashMap<>();
        
        // 初始化数据库帮助类
        dbHelper = new ConfigDbHelper(AppContext.getContext());
    }

    /**
     * 从配置对象中读取采样率
     *
     * @param object 配置对象
     * @return 采样率
     */
    public static int readSampleRate(JSONObject object) {
        // Public entry point to parseSampleRate, so the 0–100 range rule lives in one place.
        return parseSampleRate(object);
    }
    
    /**
     * 将配置缓存项批量保存到数据库
     *
     * @param items 配置缓存项列表
     */
    public void saveItemsAsync(ArrayList<CacheEntry> items) {
        // Returns at once and the write happens later. Until it runs and sets the dirty flags,
        // reads keep getting the previously cached entries.
        TaskWorker.post(new BatchInsertTask(this, items));
    }

    /**
     * 将配置缓存项批量保存到数据库
     *
     * @param items 配置缓存项列表
     */
    private void saveToDatabase(ArrayList<CacheEntry> items) {
        // Stays null if getWritableDatabase throws, so the catch blocks skip endTransaction when
        // no database was obtained.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // 开启事务
            db.beginTransaction();
            
            // 批量插入或更新数据
            String whereClause = SessionReporter.decode(new byte[]{}, 24);
            // Each entry becomes an upsert: count the rows matching its name, then update or
            // insert. An empty list commits an empty transaction.
            for (CacheEntry item : items) {
                ContentValues values = new ContentValues();
                values.put(SessionReporter.decode(new byte[]{}, 235), item.name);
                values.put(SessionReporter.decode(new byte[]{}, 103), item.expireTime);
                
                // Columns are put only when non-null. On update the ContentValues then omit them,
                // so a null extras or content leaves the stored value unchanged.
                if (item.extras != null) {
                    values.put(StringDecoder3.decode(new byte[]{}, 113), item.extras.toString());
                }
                
                if (item.content != null) {
                    values.put(StringDecoder3.decode(new byte[]{}, 161), item.content);
                }
                
                // 检查配置是否存在
                long count = DatabaseUtils.queryNumEntries(db, StringDecoder3.decode(new byte[]{}, 104),
                        whereClause, new String[]{item.name});
                
                // For example, a name already stored once gives a count of 1, so the row is
                // updated and the number of changed rows is logged. A count of 0 inserts the row
                // and logs the new row id, which SQLiteDatabase.insert returns as -1 when the
                // insert fails.
                if (count > 0) {
                    // 更新已存在的配置
                    int rowsUpdated = db.update(SessionReporter.decode(new byte[]{}, 171), values,
                            whereClause, new String[]{item.name});
                    Logger2.info(StringDecoder3.decode(new byte[]{}, 58),
                            SessionReporter.decode(new byte[]{}, 76) + rowsUpdated);
                } else {
                    // 插入新配置
                    long rowId = db.insert(StringDecoder3.decode(new byte[]{}, 102), null, values);
                    Logger2.info(SessionReporter.decode(new byte[]{}, 53),
                            SessionReporter.decode(new byte[]{}, 141) + rowId);
                }
                
                // 标记该配置的内存缓存需要重新加载
                dirtyFlags.put(item.name, true);
            }
            
            // 标记事务成功，提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ending the transaction without the success mark rolls back the whole batch. The
            // method then returns normally, so the caller's thread sees no exception.
            Logger2.error(SessionReporter.decode(new byte[]{}, 43), SessionReporter.decode(new byte[]{}, 2), e);
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(SessionReporter.decode(new byte[]{}, 100),
                            StringDecoder3.decode(new byte[]{}, 86) + endError);
                }
            }
            return;
        } catch (Throwable t) {
            // Errors that are not Exceptions still end the transaction, and they are then
            // rethrown.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(SessionReporter.decode(new byte[]{}, 141),
                            SessionReporter.decode(new byte[]{}, 250) + endError);
                }
            }
            throw t;
        }
        // Normal path: the transaction was marked successful, so ending it commits every upsert.
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                Logger2.error(SessionReporter.decode(new byte[]{}, 32),
                        SessionReporter.decode(new byte[]{}, 48) + e);
            }
        }
    }
    
    // 供后台任务访问数据库帮助类
    public static ConfigDbHelper getDbHelper(ConfigCache cache) {
        // Static accessor that takes the instance, giving tasks outside this class the private
        // database helper.
        return cache.dbHelper;
    }

    // 供后台任务执行批量保存
    public static void saveItems(ConfigCache cache, ArrayList items) {
        // Static bridge into the private batch save. The raw list is cast to CacheEntry elements
        // as it is iterated.
        cache.saveToDatabase(items);
    }


    // 在指定配置中按名称查找配置项
    private JSONObject findItem(String configName, String itemName) {
        // Null or empty names return null at once, which makes every typed getter fall back to its
        // default.
        if(TextUtils.isEmpty(configName) || TextUtils.isEmpty(itemName)) {
            return null;
        }

        JSONObject itemObject = null;
        try {
            // && binds tighter than ||, so a reload happens when the entry is missing or is
            // flagged dirty. containsKey guards get, which keeps a missing flag from being unboxed
            // as null.
            if (configs.get(configName) == null || dirtyFlags.containsKey(configName) && dirtyFlags.get(configName)) {
                loadConfig(configName);
            }
            // 从内存缓存获取配置
            CacheEntry item = configs.get(configName);
            // loadConfig may have stored nothing, for example after a timeout or a null result, so
            // the entry can still be absent here.
            if(item == null || item.extras == null) return itemObject;

            JSONArray itemArray = item.extras.optJSONArray(StringDecoder3.decode(new byte[]{}, 27));
            if(itemArray != null) {
                // Linear scan in which the first item whose name matches wins and later duplicates
                // are ignored.
                for (int i = 0; i < itemArray.length(); ++i) {
                    // A non-object element throws, and the catch below returns null unless a match
                    // was already found.
                    JSONObject tmpItem = itemArray.getJSONObject(i);
                    if(TextUtils.equals(itemName, tmpItem.optString(StringDecoder3.decode(new byte[]{}, 8)))) {
                        itemObject = tmpItem;
                        if(Logger2.debugEnabled) {
                            Logger2.info(SessionReporter.decode(new byte[]{}, 123),
                                    SessionReporter.decode(new byte[]{}, 96) + (itemObject != null ? itemObject.toString() : ""));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder3.decode(new byte[]{}, 199), SessionReporter.decode(new byte[]{}, 73) + e.toString());
        }

        return itemObject;
    }
    
    /**
     * 获取配置项的值
     *
     * @param config 配置名
     * @return 配置内容字符串，如果不存在返回空字符串
     */
    public String getValue(String config) {
        CacheEntry item = getConfig(config);
        // Gives "" only when the entry is missing. An entry whose content is null yields null.
        return item != null ? item.content : "";
    }
    
    /**
     * 获取配置项的额外整型数据
     *
     * @param config 配置名
     * @return 额外整型数据，默认值为0
     */
    public int getExtraInt(String config) {
        CacheEntry item = getConfig(config);
        if (item != null && item.extras != null) {
            // optInt yields 0 when the key is absent or cannot be read as a number, which matches
            // the fallback below.
            return item.extras.optInt(SessionReporter.decode(new byte[]{}, 35));
        }
        return 0;
    }
    
    /**
     * 获取配置项的额外字符串数据
     *
     * @param config 配置名
     * @return 额外字符串数据，默认值为空字符串
     */
    public String getExtraString(String config) {
        CacheEntry item = getConfig(config);
        if (item != null && item.extras != null) {
            return item.extras.optString(SessionReporter.decode(new byte[]{}, 182));
        }
        return "";
    }
    
    /**
     * 从配置缓存中获取String类型值
     *
     * @param configName 配置名称
     * @param itemName 配置项名称
     * @param key 配置项key
     * @param defaultVal 默认值
     * @return 配置值
     */
    public String getString(String configName, String itemName, String key, String defaultVal) {
        try {
            JSONObject item = findItem(configName, itemName);
            if(item == null) {
                Logger2.info(StringDecoder3.decode(new byte[]{}, 9), StringDecoder3.decode(new byte[]{}, 99));
                return defaultVal;
            }
            // getString throws when the key is missing, and the catch turns that into defaultVal.
            return item.getString(key);
        } catch (Exception e) {
            Logger2.error(SessionReporter.decode(new byte[]{}, 181), SessionReporter.decode(new byte[]{}, 45) + e.toString());
        }
        return defaultVal;
    }


    /**
     * 从配置缓存中获取int类型值
     *
     * @param configName 配置名称
     * @param itemName 配置项名称
     * @param key 配置项key
     * @param defaultVal 默认值
     * @return 配置值
     */
    public int getInt(String configName, String itemName, String key, int defaultVal) {
        try {
            JSONObject item = findItem(configName, itemName);
            if(item == null) {
                Logger2.info(StringDecoder3.decode(new byte[]{-90, -55, -89, -63, -88, -49, -117, -23, -92, -59, -85, -54, -83, -56, -70}, 229),
                        StringDecoder3.decode(new byte[]{}, 14));
                return defaultVal;
            }
            // getInt throws for a missing key or a value that cannot be read as a number, and the
            // catch then returns defaultVal.
            return item.getInt(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 4), StringDecoder3.decode(new byte[]{}, 231) + e.toString());
        }
        return defaultVal;
    }

    /**
     * 从配置缓存中获取long类型值
     *
     * @param configName 配置名称
     * @param itemName 配置项名称
     * @param key 配置项key
     * @param defaultVal 默认值
     * @return 配置值
     */
    public long getLong(String configName, String itemName, String key, long defaultVal) {
        try {
            JSONObject item = findItem(configName, itemName);
            if(item == null) {
                Logger2.info(SessionReporter.decode(new byte[]{}, 109), SessionReporter.decode(new byte[]{}, 106));
                return defaultVal;
            }
            // Same pattern as getInt: a missing or unreadable key falls through the catch to
            // defaultVal.
            return item.getLong(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 116), SessionReporter.decode(new byte[]{}, 214) + e.toString());
        }
        return defaultVal;
    }

    /**
     * 从配置缓存中获取double类型值
     *
     * @param configName 配置名称
     * @param itemName 配置项名称
     * @param key 配置项key
     * @param defaultVal 默认值
     * @return 配置值
     */
    public double getDouble(String configName, String itemName, String key, double defaultVal) {
        try {
            JSONObject item = findItem(configName, itemName);
            if(item == null) {
                Logger2.info(StringDecoder3.decode(new byte[]{}, 194), StringDecoder3.decode(new byte[]{}, 128));
                return defaultVal;
            }
            // A missing key or a value that cannot be read as a number leads to defaultVal through
            // the catch.
            return item.getDouble(key);
        } catch (Exception e) {
            Logger2.error(SessionReporter.decode(new byte[]{}, 18), StringDecoder3.decode(new byte[]{}, 122) + e.toString());
        }
        return defaultVal;
    }

    /**
     * 从数据库加载指定配置到内存缓存，最多等待5秒
     *
     * @param configName 配置名称
     */
    public void loadConfig(String configName) {
        // 提交任务到线程池
        Callable<CacheEntry> loadTask = new EntryLoader(this, configName);
        // The FutureTask wrapper lets this thread wait with a timeout while the loader runs on
        // TaskWorker.
        FutureTask<CacheEntry> futureTask = new FutureTask<>(loadTask);
        TaskWorker.post(futureTask);
        
        try {
            // Blocks the caller for up to 5 seconds. On timeout or failure the exception is
            // logged, the map and flag stay as they were, and the next read tries again.
            CacheEntry item = futureTask.get(5, TimeUnit.SECONDS);
            // A null result leaves any previous entry and its dirty flag in place.
            if (item != null) {
                configs.put(configName, item);
                dirtyFlags.put(configName, false);

                if(Logger2.debugEnabled) {
                    Logger2.info(StringDecoder3.decode(new byte[]{}, 130),
                            SessionReporter.decode(new byte[]{}, 39) + configName + SessionReporter.decode(new byte[]{}, 124) + item.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(SessionReporter.decode(new byte[]{}, 154), SessionReporter.decode(new byte[]{}, 187) + e.toString());
        }
    }
    
    /**
     * 查询指定配置项
     *
     * @param configName 配置名称
     * @return 配置项，不存在返回null
     */
    public CacheEntry getConfig(String configName) {

        Logger2.info(StringDecoder3.decode(new byte[]{}, 63), StringDecoder3.decode(new byte[]{}, 155) + configName);
        if(TextUtils.isEmpty(configName)) return null;

        Logger2.info(StringDecoder3.decode(new byte[]{}, 77),
                SessionReporter.decode(new byte[]{}, 180) + dirtyFlags + SessionReporter.decode(new byte[]{}, 102) + String.valueOf(configs.get(configName)));

        try {
            // Same reload rule as findItem. If the load fails, this returns the old entry,
            // possibly a dirty one, or null.
            if (configs.get(configName) == null || dirtyFlags.containsKey(configName) && dirtyFlags.get(configName)) {
                loadConfig(configName);
            }
        } catch (Exception e1) {
            Logger2.error(SessionReporter.decode(new byte[]{}, 44), StringDecoder3.decode(new byte[]{}, 111) + e1.getMessage());
        }
        return configs.get(configName);
    }

    /**
     * Same lookup as the other typed getters. A missing key or a value that is not a boolean ends
     * in defaultVal.
     */
    public boolean getBoolean(String configName, String itemName, String key, boolean defaultVal) {
        try {
            JSONObject item = findItem(configName, itemName);
            if(item == null) {
                Logger2.info(SessionReporter.decode(new byte[]{}, 163), StringDecoder3.decode(new byte[]{}, 154));
                return defaultVal;
            }
            return item.getBoolean(key);
        } catch (Exception e) {
            Logger2.error(SessionReporter.decode(new byte[]{}, 174), SessionReporter.decode(new byte[]{}, 230) + e.toString());
        }
        return defaultVal;
    }

    /**
     * 判断某一个功能开关是否打开
     *
     * @param configName 功能开关组，在服务端为功能的key
     * @param itemName 开关名称
     * @return true此功能开关为打开状态，false为关闭状态
     */
    public boolean isEnabled(String configName, String itemName) {

        try {

            CacheEntry config = getConfig(configName);
            if(config == null || config.extras == null) return false;

            // Switches are read as top-level keys of extras, not from the item array that findItem
            // scans. Without the has check, an absent switch would also read as false through
            // optBoolean.
            if(config.extras.has(itemName)) {
                return config.extras.optBoolean(itemName);
            }
        } catch (Exception e) {
            Logger2.error(SessionReporter.decode(new byte[]{}, 207), StringDecoder3.decode(new byte[]{}, 242) + e.toString());
        }

        return false;
    }
    
    
    /**
     * 在后台线程执行删除任务并等待完成
     */
    public void deleteConfig(String config) {

        // The delete runs on TaskWorker. get() below waits without a timeout until it finishes,
        // and any failure is only printed.
        DeleteTask deleteTask = new DeleteTask(this, config);
        FutureTask<Void> futureTask = new FutureTask<>(deleteTask, null);
        TaskWorker.post(futureTask);

        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取采样率，取值不在0~100之间时使用默认值
    private static int parseSampleRate(JSONObject object) {
        // Examples: 40 gives 40 and 0 gives 0, while 150, -5 or a missing key all give 100.
        int rate = DEFAULT_LIMIT;
        try {
            int optInt = object.optInt(SessionReporter.decode(new byte[]{}, 192), DEFAULT_LIMIT);
            if (optInt >= 0 && optInt <= 100) {
                rate = optInt;
            }
        } catch (Exception e) {
            Logger2.info(SessionReporter.decode(new byte[]{}, 173), SessionReporter.decode(new byte[]{}, 185) + e.getMessage());
        }
        return rate;
    }

    /**
     * 获取采样率
     *
     * @param config 配置名
     * @return 事件采样率
     */
    public long getSampleRate(String config, String appId) {
        // An empty config name samples everything at the default of 100.
        if(TextUtils.isEmpty(config)) {
            return DEFAULT_LIMIT;
        }

        try {
            // Only a missing entry is loaded here. The getInt call below goes through findItem,
            // which also reloads a dirty entry.
            if (configs.get(config) == null) {
                loadConfig(config);
            }
            if(configs.get(config) != null) {
                // -1 is the sentinel default, so an item without the key and an item that stores
                // -1 both take the fallback path.
                int sampleLimit =  getInt(config, appId, StringDecoder3.decode(new byte[]{}, 145), -1);

                // -1表示配置项未设置采样率，使用缓存项自身的采样率
                if(sampleLimit == -1) {
                    // Fallback: the entry's own sampleRate field, for example 30 when the app's
                    // item has no rate key.
                    CacheEntry item = configs.get(config);
                    if (item != null) {
                        Logger2.info(SessionReporter.decode(new byte[]{}, 111), SessionReporter.decode(new byte[]{}, 53) + item.sampleRate);
                        return item.sampleRate;
                    }
                }

                Logger2.info(StringDecoder3.decode(new byte[]{}, 177), StringDecoder3.decode(new byte[]{}, 156) + sampleLimit);
                // Any other value is returned as read, without the 0–100 check that
                // parseSampleRate applies.
                return sampleLimit;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 244), SessionReporter.decode(new byte[]{}, 201) + e.toString());
        }
        // Reached when the entry could not be loaded or an exception was caught.
        Logger2.info(SessionReporter.decode(new byte[]{}, 162), SessionReporter.decode(new byte[]{}, 111));
        return DEFAULT_LIMIT;
    }

}
