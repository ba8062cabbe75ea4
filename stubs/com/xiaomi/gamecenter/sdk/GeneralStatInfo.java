// Stand-in for the Xiaomi game SDK's statistics identity: the logged-in user's fuid.
package com.xiaomi.gamecenter.sdk;

public final class GeneralStatInfo {
    public static long fuid;

    private GeneralStatInfo() {
    }

    public static void setFuid(long value) {
        fuid = value;
    }
}
