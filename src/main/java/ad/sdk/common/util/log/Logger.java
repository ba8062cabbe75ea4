package ad.sdk.common.util.log;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logAction(String tag, String msg) {
        Log.i(tag, msg);
    }
}
