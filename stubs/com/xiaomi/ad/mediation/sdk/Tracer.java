// Stand-in for the renamed Lottie trace helper: sections go to android.os.Trace when tracing is on.
package com.xiaomi.ad.mediation.sdk;

import android.os.Trace;

public final class Tracer {
    public static boolean enabled;

    public static void beginSection(String section) {
        if (enabled) {
            Trace.beginSection(section);
        }
    }

    public static void endSection(String section) {
        if (enabled) {
            Trace.endSection();
        }
    }
}
