/*
 * Turns a JSON string into a batch of EventRecords. The constructor sets the event metadata,
 * parses the string, takes a nested object, stores the whole parsed object as extra and reads a
 * type from ConfigCache. The nested object's RESERVED array then becomes one record per non-empty
 * string, and that array is removed. Every record shares the batch's event name, source, creation
 * time and app key, and differs only in its key. Some strings get a random UUID appended. Any
 * exception in the constructor is logged and leaves records null.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.storage.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.StringDecoder.strings.decoder.BaseActivityHelper.SessionReporter;
import app.StringDecoder.strings.decoder.BaseActivityHelper.StringDecoder3;

/**
 * 作为模型记录事件日志的基础信息。
 */
public class EventRecordBatch extends EventData {

    private static final String defaultTag = null;

    /**
     * Stays null, not an empty list, whenever parsing fails or finds no usable array, so callers
     * of getRecords must handle null.
     */
    private List<EventRecord> records = null;

    public EventRecordBatch(String eventName, String appKey, String feature, String jsonData) {
        try {
            setEventName(eventName);
            setSource(feature);
            setAppKey(appKey);
            setCreateTime(System.currentTimeMillis());
            // A null or malformed jsonData, or a missing nested key, throws into the catch. By
            // then the event name, source, app key and create time are already set.
            JSONObject object = new JSONObject(jsonData);
            JSONObject records = object.getJSONObject(StringDecoder3.decode(new byte[0], 83));
            // records is the instance held inside object, so removing the array from it later also
            // changes this object.
            setExtra(object);
            // The type is looked up per event name and feature, falling back to 0 when the cache
            // has no entry.
            setType(ConfigCache.getInstance().
                    getInt(eventName, feature, SessionReporter.decode(new byte[0], 177), 0));
            // 解析事件内容
            parseRecords(records);
            // 解析后移除事件数组字段
            stripInternalKey(records);
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decode(new byte[0], 9), StringDecoder3.decode(new byte[0], 105) + e.toString());
        }

    }

    /**
     * 删除数据中的事件数组字段
     */
    private void stripInternalKey(JSONObject records) {
        // Null-safe, since parseRecords also returns early on null without touching anything.
        if (records == null) {
            return;
        }
        if (records.has(EventData.Keys.RESERVED)) {
            records.remove(EventData.Keys.RESERVED);
        }
    }


    public List<EventRecord> getRecords() {
        return records;
    }


    /**
     * 将数据中的事件数组解析为事件记录列表
     */
    public void parseRecords(JSONObject jsonData) {
        // A null object or a missing or empty RESERVED array returns early and leaves the records
        // field as it was.
        if (jsonData == null) {
            return;
        }
        try {
            JSONArray urls = jsonData.optJSONArray(EventData.Keys.RESERVED);
            if (urls == null || urls.length() <= 0) {
                return;
            }
            List<EventRecord> records = new ArrayList<EventRecord>();
            for (int index = 0; index < urls.length(); index++) {
                String url = urls.optString(index);
                // Empty strings are skipped, so the list can be shorter than the array; an array
                // of only empty strings yields an empty list.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                // Strings that contain one marker but not a second get a fresh random UUID
                // appended. The text joining the UUID to the string depends on whether a third
                // marker is present.
                if (url.contains(SessionReporter.decode(new byte[0], 138))
                        && !url.contains(SessionReporter.decode(new byte[0], 67))) {
                    if (url.contains(SessionReporter.decode(new byte[0], 161))) {
                        url = url + StringDecoder3.decode(new byte[0], 251) + UUID.randomUUID().toString();
                    } else {
                        url = url + SessionReporter.decode(new byte[0], 163) + UUID.randomUUID().toString();
                    }
                }

                // The batch's event name becomes the category, its source the content, its create
                // time the timestamp and its app key the session id. A null app key therefore
                // makes every record fail isValid.
                EventRecord eventRecord = new EventRecord();
                eventRecord.setCategory(getEventName());
                eventRecord.setContent(getSource());
                eventRecord.setTimestamp(getCreateTime());
                eventRecord.setSessionId(getAppKey());
                eventRecord.setKey(url);
                records.add(eventRecord);

            }
            // The list is published only after the whole loop finishes, so an exception midway
            // logs and leaves records at its previous value.
            this.records = records;
        } catch (Throwable ex) {
            Logger2.debug(SessionReporter.decode(new byte[0], 182),
                    StringDecoder3.decode(new byte[0], 104) + ex.getMessage());
        }
    }

}
