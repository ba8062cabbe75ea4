// Stand-in for the Xiaomi game SDK's float position store: the last place of the float button, in preferences.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PositionUtils {
    private static final String PREFS = "mifloat_position";

    private PositionUtils() {
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    /** The saved place, or null before the first. */
    public static MiFloatPosition getPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("x")) {
            return null;
        }
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs.getInt("x", 0));
        position.setY(prefs.getInt("y", 0));
        return position;
    }

    /** The float button is a view in the game's own window, which needs no overlay permission. */
    public static boolean isPermissionGranted(Context context) {
        return true;
    }
}
