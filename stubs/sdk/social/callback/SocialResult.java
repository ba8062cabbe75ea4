// Stand-in for the social SDK's result: whether a request succeeded and the values it gave back.
package sdk.social.callback;

import java.util.HashMap;

public class SocialResult {
    private final boolean success;
    private final HashMap<String, String> values;

    public SocialResult(boolean success, HashMap<String, String> values) {
        this.success = success;
        this.values = values;
    }

    /** Puts the values given back into the map. */
    public void complete(HashMap map) {
        map.putAll(values);
    }

    /** Whether the request failed. */
    public boolean fail() {
        return !success;
    }
}
