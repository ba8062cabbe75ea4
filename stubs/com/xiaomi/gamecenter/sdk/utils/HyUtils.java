// Stand-in for the Xiaomi game SDK's hybrid (web game) helpers: the Game Center download page (a setting,
// pointed at this machine), its parameters, the mode (a native game here) and the SDK's executor.
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.concurrent.ExecutorService;

public final class HyUtils {
    public static String hostUrl = "http://127.0.0.1/gamecenter";

    private HyUtils() {
    }

    public static String getUrlParams(Context context) {
        return "?pkg=" + context.getPackageName();
    }

    public static boolean isHyMode(Context context) {
        return false;
    }

    public static ExecutorService getExecutor() {
        return AppExecutors.getInstance().backgroundExecutor();
    }
}
