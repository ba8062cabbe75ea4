package app.sdk.core.stats;

import app.stats.core.UsageTimer;

/** Readies the analytics core's statistics at its start: the usage time counts from now. */
public class StatsManager {
    private static final StatsManager instance = new StatsManager();

    public static StatsManager getInstance() {
        return instance;
    }

    public void prepare() {
        UsageTimer.sharedInstance().resetLastTick();
    }
}
