/*
 * Eagerly built singleton that sends an ad event name to the app's EventTracker, together with the
 * application context from AppContextHolder.
 */
package ad.popup.core;

import com.no.g.EventTracker;

import app.tracking.internal.sdk.config.AppContextHolder;

/** An ad's analytics event, to the app's analytics dispatcher. */
public class AdEventTracker {
    private static final AdEventTracker instance = new AdEventTracker();

    public static AdEventTracker sharedInstance() {
        return instance;
    }

    public void trackEvent(String name) {
        EventTracker.getInstance().event(AppContextHolder.getInstance().getContext(), name);
    }
}
