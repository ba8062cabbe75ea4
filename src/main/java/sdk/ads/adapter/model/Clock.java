package sdk.ads.adapter.model;

/** An ad source for an adapter: the app id its ad SDK starts with. */
public class Clock {
    private final String source;

    public Clock(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
