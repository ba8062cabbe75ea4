package app.sdk.base.stats.event;

/** The analytics settings of the pay events: the source they are sent under. */
public class EventConfig {
    private static final EventConfig config = new EventConfig();

    public static EventConfig getInstance() {
        return config;
    }

    public String getEventName() {
        return "pay";
    }
}
