package ad.core.base.util.log;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
