// Stand-in for the Xiaomi game SDK's anti-addiction play-time heartbeat switch.
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

public final class HeartBeatTimeReporter {
    public static boolean reportEnabled = true;

    private HeartBeatTimeReporter() {
    }
}
