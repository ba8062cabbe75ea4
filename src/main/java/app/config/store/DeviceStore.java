package app.config.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.asset.crypto.MainThreadPoster;
import app.asset.crypto.PrefsStore;
import app.cache.report.ReportCache;
import app.sdk.core.stats.event.AnalyticsCore;

/**
 * The analytics core's state: its flags (kept in the preferences; none means the core is not set up), the
 * session values added to every event, and the timer that sends the queued events every minute.
 */
public class DeviceStore {
    private static final DeviceStore instance = new DeviceStore();
    private static final String FLAGS_KEY = "device_store_flags";
    private static final long FLUSH_MILLIS = 60 * 1000;

    public HashMap<String, Object> pending = new HashMap<>();
    private final HashMap<String, Integer> flags = new HashMap<>();
    private boolean timerSet;

    public static DeviceStore getInstance() {
        return instance;
    }

    public synchronized void setFlag(String name, int value) {
        flags.put(name, value);
        PrefsStore.putString(FLAGS_KEY, new JSONObject(flags).toString());
    }

    public synchronized int getFlag(String name, int defValue) {
        Integer value = flags.get(name);
        return value == null ? defValue : value;
    }

    /** Adds the flags saved by earlier runs that this run has not set. */
    public synchronized void initFlags() {
        try {
            JSONObject saved = new JSONObject(PrefsStore.getString(FLAGS_KEY, "{}"));
            for (Iterator<String> names = saved.keys(); names.hasNext(); ) {
                String name = names.next();
                if (!flags.containsKey(name)) {
                    flags.put(name, saved.getInt(name));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized int getCount() {
        return flags.size();
    }

    public void setTimer() {
        if (timerSet) {
            return;
        }
        timerSet = true;
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                flush();
                MainThreadPoster.postDelayed(this, FLUSH_MILLIS);
            }
        }, FLUSH_MILLIS);
    }

    public void sendEvent(String event, HashMap<String, String> values) {
        AnalyticsCore.getInstance().track(event, new HashMap<String, Object>(values));
    }

    /** The event's own flag, for the events that carry it. */
    public HashMap<String, Object> getParams(String event, int defValue) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(event, getFlag(event, defValue));
        return params;
    }

    public void flush() {
        ReportCache.getInstance().flushPending();
    }

    public void updateSession(Map<String, Object> properties) {
        pending.putAll(properties);
    }

    /** Drops the session value of that name. */
    public void cancel(String event) {
        pending.remove(event);
    }
}
