package app.sdk.core.stats.event;

import com.bnunts.RemoteConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.asset.crypto.PrefsStore;

/**
 * The analytics core's local rules, from the remote switches (names separated by commas): events kept on the
 * device instead of reported (the last values of each saved), and events queued as they come.
 */
public class LocalEventStore {
    private static final LocalEventStore instance = new LocalEventStore();

    private List<String> localEvents = new ArrayList<>();
    private List<String> cachedEvents = new ArrayList<>();

    public static LocalEventStore getInstance() {
        return instance;
    }

    public void init() {
        localEvents = names("stats_local_events");
        cachedEvents = names("stats_cached_events");
    }

    private static List<String> names(String key) {
        String value = RemoteConfig.getValue(key);
        return value == null ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    /** The event is one of the rules'. */
    public boolean contains(String event) {
        return localEvents.contains(event) || cachedEvents.contains(event);
    }

    public int indexOf(String event) {
        return localEvents.indexOf(event);
    }

    public void store(int index, String event, Map<String, Object> properties) {
        PrefsStore.putString("stats_local_" + localEvents.get(index), new JSONObject(properties).toString());
    }

    public boolean isCached(String event) {
        return cachedEvents.contains(event);
    }
}
