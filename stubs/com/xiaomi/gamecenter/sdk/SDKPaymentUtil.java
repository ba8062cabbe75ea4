// Stand-in for the Xiaomi game SDK's pay helper: the pay state and the result handed to the game.
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

public final class SDKPaymentUtil {
    private SDKPaymentUtil() {
    }

    public static void onPayFailed() {
        Log.i(MiCommplatform.TAG, "pay failed");
        resetPayState();
    }

    public static void resetPayState() {
        MiCommplatform.getInstance().setTouch(false);
    }

    public static void callbackResult(int code, OnPayProcessListener listener) {
        listener.finishPayProcess(code);
    }
}
