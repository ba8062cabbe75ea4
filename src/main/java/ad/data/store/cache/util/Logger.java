package ad.data.store.cache.util;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
