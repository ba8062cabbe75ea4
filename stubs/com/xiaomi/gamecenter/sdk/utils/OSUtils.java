// Stand-in for the Xiaomi game SDK's ROM detection, from the build's manufacturer.
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

public final class OSUtils {
    public enum ROM {
        MIUI, Other
    }

    private OSUtils() {
    }

    public static ROM getRom() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? ROM.MIUI : ROM.Other;
    }

    public static ROM getRomType() {
        return getRom();
    }
}
