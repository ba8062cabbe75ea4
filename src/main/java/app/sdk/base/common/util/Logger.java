package app.sdk.base.common.util;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }
}
