// Stand-in for the Xiaomi game SDK's report timing: marks when an event started.
package com.xiaomi.gamecenter.sdk.utils;

import android.os.SystemClock;

public final class ReportData {
    public static long eventStart;

    private ReportData() {
    }

    public static void startEvent() {
        eventStart = SystemClock.elapsedRealtime();
    }
}
