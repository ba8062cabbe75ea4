/*
 * Runs batched event uploads on a looper thread, keyed by message codes, with one extra retry code
 * whose delay grows after each failure. Callers queue uploads through scheduleMessage.
 * handleMessage first checks ReportConfig, then either uploads the batch for that code through
 * EventUploader or, for the retry code, runs scheduleRetry. A failed upload queues a single retry
 * message, and while that retry is pending, scheduleMessage ignores new requests. currentDelay is
 * shared by handleMessage and scheduleRetry and drives the backoff.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.storage.ReportConfig;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

public class RetryHandler extends Handler {
    private static final String TAG = null;

    private static final int SHORT_DELAY_MS = 5000;

    private static final int LONG_DELAY_MS = 15000;

    private static final int MAX_DELAY_MS = 1200000;

    private AtomicBoolean retrying = new AtomicBoolean(false);

    /**
     * Retry code; upload codes must differ from 1000, or handleMessage would treat them as
     * retries.
     */
    private final int RETRY_WHAT = 1000;

    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    private final int DEFAULT_DELAY_MS = 10 * 1000;

    private final int MAX_BACKOFF_MS = 20 * 60 * 1000;

    /**
     * Starts at 10 s, doubles after each failed retry up to 20 min, and returns to 10 s after a
     * successful retry.
     */
    private int currentDelay = DEFAULT_DELAY_MS;

    public RetryHandler(Looper looper) {
        super(looper);
        registerNetworkReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRetrying(RetryHandler retryHandler) {
        return retryHandler.retrying;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A blocked message is only logged and dropped; nothing is requeued, so that batch waits
        // until another message is posted for it.
        if (!ReportConfig.isReportAllowed() || !ReportConfig.isNetworkAvailable()
            || ReportConfig.isDisabled()) {
            Logger.log(SessionReporter.timer(new byte[] {}, 226),
                SessionReporter.timer(new byte[] {}, 189) + ReportConfig.isReportAllowed()
                + StringDecoder3.closeButton(new byte[] {}, 171)
                + ReportConfig.isNetworkAvailable() + SessionReporter.timer(new byte[] {}, 79)
                + ReportConfig.isDisabled());
            return;
        }

        int msgWhat = msg.what;
        if (msgWhat == RETRY_WHAT) {
            scheduleRetry();
        } else {
            boolean uploadSuccess = EventUploader.getInstance().uploadBatch(msgWhat);
            Logger.log(SessionReporter.timer(new byte[] {}, 249),
                StringDecoder3.closeButton(new byte[] {}, 23)
                + uploadSuccess + SessionReporter.timer(new byte[] {}, 36) + msgWhat);
            if (!uploadSuccess) {
                Logger.log(SessionReporter.timer(new byte[] {}, 111),
                    StringDecoder3.closeButton(new byte[] {}, 233));
                // At most one retry is queued: a second failed upload while one is pending neither
                // adds another nor shortens the wait.
                if (!hasMessages(RETRY_WHAT)) {
                    // The first retry uses the current delay unchanged (10 s after a reset);
                    // doubling happens only when that retry also fails.
                    sendEmptyMessageDelayed(RETRY_WHAT, currentDelay);
                    Logger.log(SessionReporter.timer(new byte[] {}, 3),
                        StringDecoder3.closeButton(new byte[] {}, 239) + currentDelay);
                }
            }
        }
    }

    private void scheduleRetry() {
        // A retry always uploads code 2, whichever batch originally failed.
        boolean success = EventUploader.getInstance().uploadBatch(2);
        if (!success){
            // Clearing before reposting keeps a single retry pending. Consecutive failures give
            // 20000, 40000, 80000, 160000, 320000, 640000, then 1280000 clamped to 1200000 on the
            // seventh.
            removeMessages(RETRY_WHAT);
            // Exponential backoff, capped at MAX_BACKOFF_MS
            currentDelay *= 2;
            if (currentDelay > MAX_BACKOFF_MS) {
                currentDelay = MAX_BACKOFF_MS;
            }
            Logger.log(StringDecoder3.closeButton(new byte[] {}, 43), StringDecoder3.closeButton(new byte[] {}, 109) + currentDelay);
            sendEmptyMessageDelayed(RETRY_WHAT, currentDelay);
        } else {
            currentDelay = DEFAULT_DELAY_MS;
            Logger.log(SessionReporter.timer(new byte[] {}, 214), StringDecoder3.closeButton(new byte[] {}, 149));
        }
    }

    public void scheduleMessage(int msgWhat, boolean urgent) {
        // While a retry is pending, no upload is queued, urgent or not; the retry path takes over.
        if (hasMessages(RETRY_WHAT)) {
            Logger.log(SessionReporter.timer(new byte[] {}, 160),
                SessionReporter.timer(new byte[] {}, 195) + msgWhat);
            return;
        }
        // Urgent calls replace any pending message for this code with an immediate one. Non-urgent
        // calls keep an existing pending message, so repeated calls never push its deadline later.
        if (urgent) {
            removeMessages(msgWhat);
        }
        if (!hasMessages(msgWhat)) {
            long delay = urgent ? 0L : ReportConfig.getRetryDelay(msgWhat);
            Logger.log(SessionReporter.timer(new byte[] {}, 10),
                SessionReporter.timer(new byte[] {}, 248) + msgWhat
                + StringDecoder3.closeButton(new byte[] {}, 207) + delay);
            scheduleDelayed(msgWhat, delay);
        }
    }

    private void scheduleDelayed(int msgWhat, long delay) {
        removeMessages(msgWhat);
        Logger.log(StringDecoder3.closeButton(new byte[] {}, 100),
            SessionReporter.timer(new byte[] {}, 41) + msgWhat
            + SessionReporter.timer(new byte[] {}, 243) + delay);
        sendEmptyMessageDelayed(msgWhat, delay);
    }

    private void registerNetworkReceiver(Context context) {
        // Without a context the handler still works but gets no network broadcasts.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SessionReporter.timer(new byte[] {}, 16));
            // Passing this handler as the scheduler makes the receiver run on this handler's
            // looper thread; registration failures are logged, not thrown.
            context.registerReceiver(receiver, filter, null, this);
        } catch (Exception e) {
            Logger.log(StringDecoder3.closeButton(new byte[] {}, 194),
                    SessionReporter.timer(new byte[] {}, 137) + e);
        }
    }

    public void start() {
        TaskExecutor.execute(new RetryHandlerTask(this));
    }
}
