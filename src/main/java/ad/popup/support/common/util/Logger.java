package ad.popup.support.common.util;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }
}
