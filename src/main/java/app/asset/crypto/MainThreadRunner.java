package app.asset.crypto;

import android.os.Looper;

/** Runs tasks on the main thread: run() at once when already on it, post() always through the main looper. */
public class MainThreadRunner {

    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainThreadPoster.post(task);
        }
    }

    public static void post(Runnable task) {
        MainThreadPoster.post(task);
    }
}
