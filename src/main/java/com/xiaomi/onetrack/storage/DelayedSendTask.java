/*
 * Walks an array inside the payload and, for each named entry whose version is newer than the int
 * ConfigCache holds for that name, schedules a delayed message on CloudConfigManager's handler. A
 * name is scheduled only if CloudConfigManager.needsFetch approves it and the status map does not
 * already mark it true. After posting the message, the task marks the name in that map, so later
 * runs skip it while the flag stays set. The message has what 0 and carries the name as obj.
 */
package com.xiaomi.onetrack.storage;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public final class DelayedSendTask implements Runnable {
    public final JSONObject payload;

    public DelayedSendTask(JSONObject object) {
        this.payload = object;
    }

    @Override
    public void run() {
        Logger2.info(
            StringDecoder3.closeButton(new byte[]{}, 177),
            StringDecoder3.closeButton(new byte[]{}, 172)
        );

        String eventName;
        // A missing array means the task only logs and does nothing more.
        JSONArray array = this.payload.optJSONArray(SessionReporter.timer(new byte[]{}, 120));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // A non-object element gets an empty name. It is logged and then skipped by the
                // emptiness check below.
                if (object == null) {
                    eventName = "";
                } else {
                    eventName = object.optString(SessionReporter.timer(new byte[]{}, 173));
                }

                Logger2.info(
                    SessionReporter.timer(new byte[]{}, 141),
                    StringDecoder3.closeButton(new byte[]{}, 56) + eventName
                );

                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }

                int version;
                if (object == null) {
                    version = 0;
                } else {
                    version = object.optInt(SessionReporter.timer(new byte[]{}, 38));
                }

                int cachedVersion = ConfigCache.getInstance().getExtraInt(eventName);
                boolean cloudEnabled = CloudConfigManager.needsFetch(eventName);

                boolean pendingMarked = false;
                // A true flag means a message for this name is already queued. A missing or false
                // flag lets the entry go on.
                if (CloudConfigManager.getStatusMap().containsKey(eventName)
                        && CloudConfigManager.getStatusMap().get(eventName)) {
                    pendingMarked = true;
                }

                Logger2.info(
                    SessionReporter.timer(new byte[]{}, 173),
                    SessionReporter.timer(new byte[]{}, 168) + cachedVersion
                        + StringDecoder3.closeButton(new byte[]{}, 83) + version
                        + StringDecoder3.closeButton(new byte[]{}, 126) + cloudEnabled
                        + StringDecoder3.closeButton(new byte[]{}, 42) + pendingMarked
                );

                // The version must be positive, so a missing version (read as 0) never schedules.
                // Example: version 5 against cached 3, enabled and not marked, is scheduled.
                // Version 3 against cached 3 is skipped.
                if (version > 0 && version > cachedVersion && cloudEnabled && !pendingMarked) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = eventName;

                    // Random delay of up to 30 minutes
                    long delayMillis = (long) (Math.random() * 1_800_000.0);
                    // Math.random() is below 1, so the delay runs from 0 to just under 1,800,000
                    // ms (30 minutes), which spreads requests over time.
                    Logger2.info(
                        StringDecoder3.closeButton(new byte[]{}, 227),
                        SessionReporter.timer(new byte[]{}, 13) + delayMillis + SessionReporter.timer(new byte[]{}, 101)
                    );
                    CloudConfigManager.getHandler().sendMessageDelayed(message, delayMillis);
                    // The flag is set only after the message has been queued, and that flag is
                    // what blocks repeat scheduling in the check above.
                    CloudConfigManager.getStatusMap().put(eventName, true);
                }
            }
        }
    }
}
