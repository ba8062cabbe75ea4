package sdk.ads.adapter.model;

/** An ad source for an adapter: the app id its ad SDK starts with. */
public class AdSource {
    private final String source;

    public AdSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
