package app.toast;

import android.app.Activity;
import android.content.Context;

/** dp to pixel conversion, and the width a view may take in an activity. */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** The given width in pixels, but no wider than the activity's display width. */
    public static int calcWidth(Activity activity, int maxWidth) {
        return Math.min(maxWidth, activity.getResources().getDisplayMetrics().widthPixels);
    }
}
