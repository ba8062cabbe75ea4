/*
 * Both public queries go through activeNetwork, which yields null when the connectivity service or
 * an active network is missing.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.app.AppContext;

/** The device's active network, from ConnectivityManager. */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** The type name of the active network ("" when there is none). */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        String type = info == null ? null : info.getTypeName();
        // Falls back to an empty string, so callers get "" rather than null.
        return type == null ? "" : type;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork(AppContext.getContext());
        // Reports true only when an active network exists and is connected, using the app-wide
        // context from AppContext.
        return info != null && info.isConnected();
    }
}
