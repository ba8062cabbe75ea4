package ad.sdk.util.common.log;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
