package com.no.g;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics.support.base.holder.UpdateItem;
import app.tracking.internal.sdk.config.AppContextHolder;

/** The app's analytics dispatcher: hands each event to the analytics module that the start created. */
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

    public void event(Context context, String eventName, HashMap<String, String> params) {
        if (UpdateItem.instance != null) {
            UpdateItem.instance.trackEvent(context, eventName, params);
        }
    }

    /** An event whose values are of any kind (the pay channel's), each value as its text. */
    public void event(Context context, String eventName, Map<String, ?> params) {
        HashMap<String, String> texts = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            texts.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        event(context, eventName, texts);
    }

    /** An event of the given provider (the pay code names its analytics source). */
    public void event(String provider, String eventName, HashMap<String, String> params) {
        HashMap<String, String> all = new HashMap<>(params);
        all.put("provider", provider);
        event(AppContextHolder.getInstance().getContext(), eventName, all);
    }
}
