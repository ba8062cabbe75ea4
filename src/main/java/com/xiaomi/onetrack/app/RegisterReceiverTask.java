package com.xiaomi.onetrack.app;

import android.content.Context;

/** Registers the connectivity receiver of ConnectionMonitor off the caller's thread. */
public class RegisterReceiverTask implements Runnable {
    private final ConnectionMonitor monitor;
    private final Context context;

    public RegisterReceiverTask(ConnectionMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public void run() {
        ConnectionMonitor.register(context);
    }
}
