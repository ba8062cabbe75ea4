// Stand-in for the Xiaomi game SDK's account helper: login through the Game Center and the after-pay step.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

public final class SDKAccountUtil {
    /** The extra of the login under way, handed to the login screen. */
    public static String loginExtra;

    private SDKAccountUtil() {
    }

    public static void markLoggedIn() {
        MiCommplatform.IS_LOGGED_IN = true;
    }

    public static void login(Activity activity, OnLoginProcessListener listener, LoginType type, String extra) {
        AppExecutors.getInstance().backgroundExecutor().execute(new ServiceLoginRunnable(activity, listener, type, extra));
    }

    public static void onPaySuccess(Activity activity) {
        Log.i(MiCommplatform.TAG, "paid");
        SDKPaymentUtil.resetPayState();
    }

    public static void handlePaySuccess(Activity activity) {
        onPaySuccess(activity);
    }
}
