package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.storage.model.EventRecord;
import com.xiaomi.onetrack.storage.model.EventRecordBatch;

import java.util.List;

/** Puts the tracking URLs an event carries into the ping queue, then schedules their upload. */
public class InsertTask implements Runnable {
    private final PingStore store;
    private final EventData event;

    public InsertTask(PingStore store, EventData event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // String.valueOf turns a null extra into the text "null".
        EventRecordBatch batch = new EventRecordBatch(event.getEventName(), event.getAppKey(), event.getSource(),
                String.valueOf(event.getExtra()));
        List<EventRecord> records = batch.getRecords();
        // When the event yields no records, the task returns before scheduling, so no upload is
        // requested.
        if (records == null || records.isEmpty()) {
            return;
        }
        for (EventRecord record : records) {
            PingStore.insertRecord(store, record);
        }
        // Scheduling happens once, after all the records are inserted.
        UploadScheduler.getInstance().scheduleUpload();
    }
}
