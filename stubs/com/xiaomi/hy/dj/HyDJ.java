// Stand-in for Xiaomi's pay client (com.xiaomi.hy.dj), a billing stand-in: every order ends unpaid.
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.util.Log;

public final class HyDJ {
    private static final HyDJ instance = new HyDJ();

    public static HyDJ getInstance() {
        return instance;
    }

    public void pay(Activity activity, String orderId, PayResultCallback callback) {
        Log.i("HyDJ", "pay " + orderId + ": unpaid");
        callback.onError(-18003, "unpaid");
    }
}
