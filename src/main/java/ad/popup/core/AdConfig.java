package ad.popup.core;

import android.app.Activity;
import android.view.View;

/** How an ad is shown: the activity, and the named ad layers over it that take the ad's views. */
public class AdConfig {
    private final Activity activity;

    public AdConfig(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addView(View view, String name) {
        AdLayerManager.getInstance().getLayout(activity, name).addView(view);
    }

    public void attachTo(View view, String name) {
        addView(view, name);
    }

    /** Placeholder for a hidden string of the ad front: the class name and the index; nothing is decoded. */
    public static String getString(byte[] data, int index) {
        return "AdConfig#" + index;
    }
}
