// Stand-in for the Xiaomi game SDK's device id: a digest of the build's identity.
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static String getDeviceId() {
        return MD5.stringToMd5(Build.BRAND + Build.MODEL + Build.FINGERPRINT);
    }
}
