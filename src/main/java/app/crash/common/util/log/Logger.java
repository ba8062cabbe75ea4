package app.crash.common.util.log;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
