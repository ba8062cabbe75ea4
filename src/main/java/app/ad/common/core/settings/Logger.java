/*
 * Static helpers passing a tag and message to android.util.Log: logError at error level with a
 * throwable, logEvent and logInfo both at info level.
 */
package app.ad.common.core.settings;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void logEvent(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
