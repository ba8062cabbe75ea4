package app.stats.core;

import java.util.HashMap;

/** Callbacks of the statistics store. */
public final class StatsCallbacks {
    private StatsCallbacks() {
    }

    /** Told of each whitelisted event that {@link EventTracker} counted. */
    public interface EventCallback {
        void onEvent(String eventName, HashMap<String, String> params);
    }
}
