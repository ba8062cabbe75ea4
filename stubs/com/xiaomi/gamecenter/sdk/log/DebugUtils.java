// Stand-in for the Xiaomi game SDK's debug switch: a release build.
package com.xiaomi.gamecenter.sdk.log;

public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug() {
        return false;
    }
}
