package ad.popup.internal.common.utils;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class LogUtils {
    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
