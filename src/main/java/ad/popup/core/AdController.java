package ad.popup.core;

import com.no.g.EventTracker;

import app.tracking.internal.sdk.config.AppContextHolder;

/** An ad's analytics event, to the app's analytics dispatcher. */
public class AdController {
    private static final AdController instance = new AdController();

    public static AdController sharedInstance() {
        return instance;
    }

    public void trackEvent(String name) {
        EventTracker.getInstance().event(AppContextHolder.getInstance().getContext(), name);
    }
}
