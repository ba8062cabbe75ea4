// Stand-in for the social SDK's task helper: runs a social request on the main thread.
package sdk.social.core.util.helpers;

import android.os.Handler;
import android.os.Looper;

public class AssetConfigLoader {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void store(Runnable task) {
        handler.post(task);
    }
}
