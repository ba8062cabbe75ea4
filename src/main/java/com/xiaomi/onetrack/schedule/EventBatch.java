package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.storage.model.EventRecord;

import java.util.ArrayList;

/** One batch of due records from the ping queue and whether the queue has no more. */
public class EventBatch {
    public final ArrayList<EventRecord> records;
    public final boolean lastBatch;

    public EventBatch(int count, ArrayList<EventRecord> records, boolean lastBatch) {
        this.records = records;
        this.lastBatch = lastBatch;
    }
}
