package com.xiaomi.ad.common.util;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class MLog {
    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
