/*
 * Holds one event entry as a mutable bean with no checks in its setters. Two sets of accessors
 * share the same fields. getData/setData use the key, getTime/setTime the timestamp, setLevel the
 * retry count, and getExtra returns the content. The ping store's names and the event names
 * therefore always see the same values, and isValid decides whether the record has its identifying
 * strings.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.StringDecoder.strings.decoder.BaseActivityHelper.SessionReporter;

/**
 * 单条事件记录。
 */
public class EventRecord {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    private static final String defaultValue = null;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCategory() {
        return category;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private long timestamp;
    /**
     * category, sessionId and content start as empty strings while key starts as null. A fresh
     * record therefore fails isValid until key, category and sessionId are all set.
     */
    private String category = "";
    private String sessionId = "";
    private String key;
    private String content = "";
    private int type;
    /**
     * setLevel writes this same field, so a level stored through the ping-queue accessors is read
     * back by getRetryCount.
     */
    private int retryCount = 0;
    private int id;

    /**
     * Returns true only when key, category and sessionId are all non-null and non-empty. For
     * example, a record given only setKey("a") returns false because category and sessionId are
     * still empty. The catch path logs the exception and also yields false.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(sessionId);
        } catch (Exception e) {
            Logger2.debug(SessionReporter.decode(new byte[0], 161),
                    SessionReporter.decode(new byte[0], 236) + e.getMessage());
        }
        return false;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // The ping queue (db.PingStore) stores the record under its own column names: its data is the key (the URL),
    // its time the timestamp and its level the retry count; its row id is kept as the id.
    public String getData() {
        return key;
    }

    public void setData(String data) {
        this.key = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return timestamp;
    }

    public void setTime(long time) {
        this.timestamp = time;
    }

    public void setLevel(int level) {
        this.retryCount = level;
    }

    /**
     * Size is the key's length in chars, for example 42 for a 42-character URL, and 0 when no key
     * has been set.
     */
    public int getSize() {
        return key == null ? 0 : key.length();
    }

    public String getExtra() {
        return content;
    }
}
