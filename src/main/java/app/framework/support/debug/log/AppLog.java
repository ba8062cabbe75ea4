package app.framework.support.debug.log;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class AppLog {
    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }
}
