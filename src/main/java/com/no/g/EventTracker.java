package com.no.g;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics.support.base.holder.EventReporterHolder;
import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * The app's analytics dispatcher (the callers' com.no.stats / com.stats.event EventTracker and Analytics): hands
 * each event, its values as text, to the analytics module that the start created.
 */
public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void event(Context context, String eventName) {
        event(context, eventName, new HashMap<String, String>());
    }

    public void event(Context context, String eventName, Map<String, ?> params) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        if (EventReporterHolder.instance != null) {
            EventReporterHolder.instance.trackEvent(context, eventName, values);
        }
    }

    /** An event of the given provider (the pay code names its analytics source). */
    public void event(String provider, String eventName, Map<String, ?> params) {
        HashMap<String, Object> all = new HashMap<>(params);
        all.put("provider", provider);
        event(AppContextHolder.getInstance().getContext(), eventName, all);
    }
}
