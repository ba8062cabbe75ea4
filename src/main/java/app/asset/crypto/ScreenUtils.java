package app.asset.crypto;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size for layouts, read from the display metrics each time (it changes with rotation). */
public class ScreenUtils {

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static Size getSettings(Context context) {
        return getScreenSize(context);
    }
}
