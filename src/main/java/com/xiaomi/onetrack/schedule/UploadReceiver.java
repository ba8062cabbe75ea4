package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Its action asks the scheduler to check the network and upload (MSG_UPLOAD). */
public class UploadReceiver extends BroadcastReceiver {
    private final UploadScheduler scheduler;

    public UploadReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(UploadScheduler.MSG_UPLOAD);
    }
}
