package app.asset.crypto;

import android.os.Handler;
import android.os.Looper;

/** Posts tasks to the main looper. */
public class MainThreadPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The main-thread Handler itself. */
    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
