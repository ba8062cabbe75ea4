/*
 * Runnable that stores one event: it inserts it through EventStore, enqueues it in PingStore, logs
 * its source and extra, and then asks EventUploader to dispatch an upload for the event's type.
 * Any exception is logged and swallowed, so the task never throws to its runner.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.db.PingStore;
import com.xiaomi.onetrack.util.Logger2;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder4;

/**
 * Holds the store and the event so the work can run later, for example on a worker thread.
 */
public class UploadTask implements Runnable {
    public final EventStore owner;
    public final EventData event;

    public UploadTask(EventStore owner, EventData event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Steps run in order, and a throw at any step skips the rest, including the upload
        // dispatch.
        try {
            EventStore.insert(this.owner, this.event);
            PingStore.getInstance().enqueue(this.event);
            // A null extra makes toString throw, which is caught below, so no upload is dispatched
            // for that event.
            Logger2.log(StringDecoder3.closeButton(new byte[]{125, 11, 110, 0, 116, 57, 88, 54, 87, 48, 85, 39}, 56), StringDecoder3.closeButton(new byte[0], 89) + this.event.getSource() + StringDecoder3.closeButton(new byte[0], 76) + this.event.getExtra().toString());
            int eventType = this.event.getType();
            // The event's own type picks which upload EventUploader dispatches.
            EventUploader.getInstance().dispatchUpload(eventType, false);
        } catch (Exception ex) {
            Logger2.logError(StringDecoder3.closeButton(new byte[0], 16), StringDecoder4.timer(new byte[0], 11), ex);
        }

    }
}
