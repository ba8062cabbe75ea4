// Stand-in for the Xiaomi game SDK's real-name check: opens its real-name screen and tells the listener
// how the check ended.
package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

public final class VerifyID {
    private static OnRealNameVerifyProcessListener pending;

    private VerifyID() {
    }

    public static synchronized void start(Context context, String appId, int requestCode, OnRealNameVerifyProcessListener listener) {
        pending = listener;
        Intent intent = new Intent(context, MiVerifyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The real-name screen ended. */
    public static void finish(boolean verified) {
        OnRealNameVerifyProcessListener listener;
        synchronized (VerifyID.class) {
            listener = pending;
            pending = null;
        }
        if (listener != null) {
            listener.closeProgress();
            if (verified) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }
}
