/*
 * Static wrappers pass tag, message and optional throwable straight to android.util.Log. The
 * method name picks the level: d and debug map to debug; i, info and both log overloads to info; w
 * and warn to warn; e, error, errorWithCause and logError to error. Several names per level let
 * callers use whichever spelling they already have, with identical output.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** Log output of this package, to android.util.Log. */
public final class Logger2 {
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /**
     * Returns the tag unchanged, and tag delegates here, so neither prefixes, shortens nor
     * otherwise alters the tag passed to Log.
     */
    public static String formatTag(String tag) {
        return tag;
    }

    public static String tag(String tag) {
        return formatTag(tag);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * log writes at info level, not debug, so these lines appear wherever info output is shown.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        Log.i(tag, msg, throwable);
    }

    /**
     * logError and errorWithCause both log at error level with the throwable's stack trace
     * attached.
     */
    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
