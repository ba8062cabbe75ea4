/*
 * Starts the retry handler held by a NetworkChangeReceiver and, if the network is connected,
 * queues upload messages for codes 0, 1 and 2 with their configured delays.
 */
package com.xiaomi.onetrack.cache;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;
import com.xiaomi.onetrack.config.NetworkUtils;
import com.xiaomi.onetrack.storage.ReportConfig;
import com.xiaomi.onetrack.util.Logger;

public class StartRetryTask implements Runnable {
    public final NetworkChangeReceiver receiver;

    public StartRetryTask(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.retryHandler.start();
        try {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            Logger.log(StringDecoder3.closeButton(new byte[]{-38, -86, -58, -87, -56, -84, -8, -111, -4, -103, -21}, 143),
                    StringDecoder3.closeButton(new byte[]{}, 122)
                        + isNetworkConnected);
            if (isNetworkConnected) {
                for (int type : new int[] {0, 1, 2}) {
                    int delay = ReportConfig.getRetryDelay(type);
                    // Posting straight to the handler skips scheduleMessage, so these are queued
                    // even while a retry is pending; codes already queued keep their existing
                    // deadline.
                    if (!receiver.retryHandler.hasMessages(type)) {
                        receiver.retryHandler.sendEmptyMessageDelayed(type, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(SessionReporter.timer(new byte[] {}, 47), StringDecoder3.closeButton(new byte[] {}, 4) + e);
        }
    }
}
