package app.stats.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The statistics module's tracker: hands the Application's start and the activities' lifecycle to its
 * {@link AnalyticsProvider} channels, and counts the foreground time in the {@link UsageTimer}.
 */
public class AbstractAnalyticsTracker {
    private static final String TAG = "AbstractAnalyticsTracker";
    private static final AbstractAnalyticsTracker instance = new AbstractAnalyticsTracker();

    public final List<AnalyticsProvider> providers = new ArrayList<AnalyticsProvider>(Arrays.asList(new CoreAnalyticsProvider()));

    public static AbstractAnalyticsTracker getInstance() {
        return instance;
    }

    /** The channels start with the Application's create. */
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void init() {
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsProvider provider : providers) {
            provider.init(application, provider.getClass().getSimpleName());
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsProvider provider : providers) {
            provider.activityOnCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        UsageTimer.sharedInstance().resetLastTick();
        for (AnalyticsProvider provider : providers) {
            provider.activityOnResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        try {
            UsageTimer.sharedInstance().updateUsage();
        } catch (IllegalArgumentException e) {
            // the timer's date pattern is a hidden string: it stops after the lifetime total
            Log.w(TAG, "usage timer stops: " + e.getMessage());
        }
        for (AnalyticsProvider provider : providers) {
            provider.activityOnPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider provider : providers) {
            provider.activityOnDestroy(activity);
        }
    }
}
