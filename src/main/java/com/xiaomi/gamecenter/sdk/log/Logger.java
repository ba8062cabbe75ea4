/*
 * Thin wrappers over android.util.Log at the debug, error and info levels; the one-argument forms
 * use the tag "Logger".
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger {
    public static final String DEF_TAG = "Logger";

    public static void d(String msg) {
        Log.d(DEF_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(DEF_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getStackTraceString(Throwable throwable) {
        // Gives the whole trace as one string, so callers can log it or attach it to a tracking
        // event.
        return Log.getStackTraceString(throwable);
    }

    public static void i(String msg) {
        Log.i(DEF_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
