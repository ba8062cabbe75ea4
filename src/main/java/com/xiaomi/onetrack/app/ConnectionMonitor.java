/*
 * Watches two broadcast actions through one shared StateReceiver. init creates the singleton only
 * while none exists; its constructor hands the application context to a RegisterReceiverTask run
 * on TaskExecutor. register attaches the same receiver directly to whatever context the caller
 * passes.
 */
package com.xiaomi.onetrack.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class ConnectionMonitor {
    private static final String tag = StringDecoder.decode(new byte[]{}, 129);

    private static ConnectionMonitor instance;
    /**
     * Created when the class loads and reused by every registerReceiver call, so each context
     * registers this same object.
     */
    private static BroadcastReceiver receiver = new StateReceiver();

    private ConnectionMonitor(Context context) {
        Context androidContext = context.getApplicationContext();
        TaskExecutor.execute(new RegisterReceiverTask(this, androidContext));
    }

    public static void init(Context appContext) {
        // Once an instance exists, later calls do nothing, even with a different context.
        if (null == instance) {
            instance = new ConnectionMonitor(appContext);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 148));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 1));
        context.registerReceiver(receiver, intentFilter);
    }

}
