/*
 * Each broadcast it receives posts a StartRetryTask, built around this receiver, to TaskExecutor,
 * so the retry work runs off the onReceive callback.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** Network changes restart the uploads of its RetryHandler (StartRetryTask). */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public NetworkChangeReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive only posts the task and returns at once.
        TaskExecutor.execute(new StartRetryTask(this));
    }
}
