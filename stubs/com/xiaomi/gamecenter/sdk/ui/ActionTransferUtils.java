// Stand-in for the Xiaomi game SDK's screen launcher: opens the screen of a key with the action's data and
// hands the screen's result to the callback.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class ActionTransferUtils {
    private static final Map<String, ActionTransfor.ActionCallback> pending = new HashMap<>();

    private ActionTransferUtils() {
    }

    public static void transfer(Activity activity, String key, ActionTransfor.DataAction action,
                                ActionTransfor.ActionCallback callback, boolean newTask) {
        synchronized (pending) {
            pending.put(key, callback);
        }
        Intent intent = new Intent().setClassName(activity, key).putExtras(action.bundle);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /** The screen of the key ends with a result. */
    static void finish(String key, int resultCode, Bundle bundle) {
        ActionTransfor.ActionCallback callback;
        synchronized (pending) {
            callback = pending.remove(key);
        }
        if (callback != null) {
            callback.onResult(resultCode, bundle);
        }
    }
}
