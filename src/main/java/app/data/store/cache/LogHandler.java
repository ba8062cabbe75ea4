package app.data.store.cache;

import android.os.Handler;
import android.os.Looper;

/** The one Handler on the main thread, for posting UI work from any thread. */
public final class LogHandler {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
