package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch read from the event queue: the events, their row ids and whether it is the last. */
public class CacheBatch {
    public final JSONArray events;
    public final ArrayList<Long> eventIds;
    public final boolean isLast;

    public CacheBatch(JSONArray events, int count, ArrayList<Long> eventIds, boolean isLast) {
        this.events = events;
        this.eventIds = eventIds;
        this.isLast = isLast;
    }
}
