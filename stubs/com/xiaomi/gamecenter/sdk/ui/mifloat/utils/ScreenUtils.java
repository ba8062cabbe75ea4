// Stand-in for the Xiaomi game SDK's screen helper: screen size, orientation and the system bars.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
    private static int width;
    private static int height;
    private static int navBarHeight = -1;

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        if (width == 0) {
            updateScreen(context);
        }
        return width;
    }

    public static int getScreenHeight(Context context) {
        if (height == 0) {
            updateScreen(context);
        }
        return height;
    }

    public static boolean isNavBarVisible(Context context) {
        return getNavBarHeight(context) > 0;
    }

    public static boolean isStatusBarVisible(Context context) {
        return !(context instanceof Activity)
                || (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static int getNavBarHeight(Context context) {
        if (navBarHeight < 0) {
            refreshLayout(context);
        }
        return navBarHeight;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Reads the navigation bar's height again. */
    public static void refreshLayout(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        navBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Reads the screen size again (after a rotation). */
    public static void updateScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
