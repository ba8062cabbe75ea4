package app.tracking.internal.core.util;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
