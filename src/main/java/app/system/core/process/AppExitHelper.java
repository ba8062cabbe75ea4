package app.system.core.process;

import android.app.Activity;
import android.os.Process;

import app.tracking.internal.sdk.config.AppContextHolder;

/** Ends the app, and tells whether it is in the foreground. */
public final class AppExitHelper {

    /** Finishes the activity's task stack, then ends the process. */
    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /** Whether one of the app's activities is started (the app is in the foreground). */
    public static boolean isForeground() {
        return AppContextHolder.getHolder().isForeground();
    }
}
