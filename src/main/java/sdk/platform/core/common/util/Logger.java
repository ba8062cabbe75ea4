package sdk.platform.core.common.util;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
