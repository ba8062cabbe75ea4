/*
 * Drains the ping queue held by PingStore. uploadEvents first runs canUpload, then loops for at
 * most 21 rounds. Each round deletes expired rows and queries one pending batch, then posts each
 * record's key through HttpClient.followRedirects. Records that went through are deleted, and the
 * rest are passed to markSent. The loop ends early on an empty batch or on a batch flagged as the
 * last. Any Throwable is caught and logged with its message, so the caller never sees an
 * exception.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.db.PingStore;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.SessionReporter;

public class PingUploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }

            Logger2.log(SessionReporter.timer(new byte[]{}, 173),
                    StringDecoder3.closeButton(new byte[]{}, 113));
            // retries counts rounds, not failures: it rises once per batch whatever the outcome,
            // so with the bound 20 the loop runs at most 21 times (0 through 20).
            int retries = 0;
            while (retries <= 20) {

                // 先清除过期数据
                PingStore.getInstance().deleteExpired();

                EventBatch batch = PingStore.getInstance().queryPending();
                // A null batch, a null list or an empty list all mean nothing is due, and each
                // ends the run at once.
                if (batch == null || batch.records == null || batch.records.size() <= 0) {
                    Logger2.log(StringDecoder3.closeButton(new byte[]{}, 209),
                            SessionReporter.timer(new byte[]{}, 57));
                    break;
                }

                ArrayList<Integer> sentIds = new ArrayList<>();
                ArrayList<Integer> deletedIds = new ArrayList<>();
                for (com.xiaomi.onetrack.storage.model.EventRecord r : batch.records) {
                    String event = r.getKey();
                    int id = r.getId();

                    // A true result is taken as delivered and puts the id in deletedIds. A false
                    // result puts it in sentIds, which goes to markSent below.
                    boolean success = com.xiaomi.onetrack.config.HttpClient.followRedirects(event);
                    if (success) {
                        deletedIds.add(id);
                    } else {
                        sentIds.add(id);
                    }
                }
                // 上传完要么更新成已发送状态，要么删除表中已上传的数据
                if (deletedIds.size() > 0) {
                    // The store is only called with a non-empty id list; a batch where every
                    // upload failed skips the delete entirely.
                    PingStore.getInstance().deleteByIds(deletedIds);
                }
                if (sentIds.size() > 0) {
                    PingStore.getInstance().markSent(sentIds);
                }
                retries++;

                // The flag is checked after the batch's ids are written back, so a last batch is
                // still fully settled before the loop exits.
                if (batch.lastBatch) {
                    Logger2.log(StringDecoder3.closeButton(new byte[]{}, 35),
                            SessionReporter.timer(new byte[]{}, 220));
                    break;
                }
            }
        } catch (Throwable t) {
            // Catching Throwable means errors from the store or the HTTP code also end the run
            // with only a log line and the exception message.
            Logger2.log(SessionReporter.timer(new byte[]{}, 23),
                    StringDecoder3.closeButton(new byte[]{}, 161) + t.getMessage());
        }
    }

    /**
     * Each check logs and returns false at the first that fails: config flag set, then no network,
     * then an empty store. The count query runs only when the first two pass.
     */
    private static boolean canUpload() {

        // isFlagSet reads the common config JSON. An empty or malformed config gives false, so
        // uploading goes ahead.
        if (CommonUtil.isFlagSet(SessionReporter.timer(new byte[]{}, 255))) {
            Logger2.log(SessionReporter.timer(new byte[]{}, 186),
                    SessionReporter.timer(new byte[]{}, 165));
            return false;
        }

        if (!com.xiaomi.onetrack.config.NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder3.closeButton(new byte[]{}, 21),
                    SessionReporter.timer(new byte[]{}, 118));
            return false;
        }

        long count = PingStore.getInstance().getCount();
        if (count == 0) {
            Logger2.log(SessionReporter.timer(new byte[]{}, 240),
                    StringDecoder3.closeButton(new byte[]{}, 153));
            return false;
        }

        return true;
    }

}
