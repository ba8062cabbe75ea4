/*
 * Schedules event uploads on a dedicated background thread. A lazily created singleton starts a
 * HandlerThread, wraps its looper in WorkHandler and registers a broadcast receiver on the app
 * context. Upload requests become delayed messages whose what code is the retry count. When
 * handled, any code other than MSG_UPLOAD runs PingUploader.uploadEvents, while MSG_UPLOAD checks
 * connectivity and, if online, queues code 0 after one second.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.storage.ReportConfig;
import com.xiaomi.onetrack.util.Logger2;

import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.SessionReporter;

public class UploadScheduler {
    private static final String TAG = null;
    static final int MSG_UPLOAD = 10;

    /**
     * Volatile so that threads passing the unsynchronized null check in getInstance see a fully
     * constructed scheduler.
     */
    private static volatile UploadScheduler instance;
    private WorkHandler handler;
    private BroadcastReceiver receiver = new UploadReceiver(this);

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(SessionReporter.timer(new byte[]{}, 125));
        // The thread must be running before getLooper, or no looper is available for the handler.
        thread.start();
        this.handler = new WorkHandler(thread.getLooper());

        // The receiver is registered once, here; a null context leaves it unregistered for the
        // scheduler's lifetime.
        registerReceiver(com.xiaomi.onetrack.app.AppContext.getContext());
    }

    public static WorkHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void scheduleUpload() {
        this.handler.requestUpload(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                // Second check inside the lock stops two racing threads from each building a
                // scheduler and handler thread.
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder3.closeButton(new byte[]{}, 200));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger2.log(SessionReporter.timer(new byte[]{}, 219),
                    SessionReporter.timer(new byte[]{}, 124) + e);
        }
    }

    public static final class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(SessionReporter.timer(new byte[]{}, 57),
                    SessionReporter.timer(new byte[]{}, 91) + msg.what);
            // Here MSG_UPLOAD acts as a network-recovery signal rather than an upload itself.
            if (msg.what == MSG_UPLOAD) {
                boolean connected = com.xiaomi.onetrack.config.NetworkUtils.isNetworkConnected();
                Logger2.log(StringDecoder3.closeButton(new byte[]{}, 34),
                        StringDecoder3.closeButton(new byte[]{}, 199) + connected);
                if (connected) {
                    // Connected: any pending code 0 is replaced and an upload runs about 1000 ms
                    // later; offline, nothing is queued.
                    this.sendDelayed(0, 1000);
                }
            } else {
                // Every other code, including the retry counts used by requestUpload, starts the
                // upload.
                PingUploader.uploadEvents();
            }
        }

        /**
         * 请求上传并在delay时长后尝试上传
         *
         * @param retryTimes 已经重试的次数从0开始
         */
        public void requestUpload(int retryTimes) {
            // The retry count is the message code, so calling requestUpload(0) twice keeps the
            // first timer and only logs the second call.
            if (!this.hasMessages(retryTimes)) {
                // The wait grows or shrinks with the retry count as configured in ReportConfig.
                long delay = ReportConfig.getRetryDelay(retryTimes);
                Logger2.log(SessionReporter.timer(new byte[]{}, 84),
                        StringDecoder3.closeButton(new byte[]{}, 68) + retryTimes + StringDecoder3.closeButton(new byte[]{}, 42) + delay);
                this.sendDelayed(retryTimes, delay);
            } else {
                Logger2.log(SessionReporter.timer(new byte[]{}, 192),
                        SessionReporter.timer(new byte[]{}, 34) + retryTimes);
            }
        }

        public void cancelAll() {
            // A null token clears every pending message and callback on this handler.
            this.removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int what, long delayMillis) {
            // Removing first leaves at most one pending message per code and restarts its timer.
            this.removeMessages(what);
            Logger2.log(StringDecoder3.closeButton(new byte[]{}, 187),
                    SessionReporter.timer(new byte[]{}, 146) + what + SessionReporter.timer(new byte[]{}, 200) + delayMillis);
            this.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
