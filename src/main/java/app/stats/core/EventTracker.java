package app.stats.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.text.crypto.decode.StringDecoder2;
import app.asset.text.crypto.decode.StringDecoder3;
import app.stats.asset.crypto.prefs.Logger;
import app.asset.crypto.PrefsStore;

public class EventTracker {

    public ArrayList<String> eventNames;
    public StatsCallbacks.EventCallback listener;
    public static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void setEventNames(ArrayList<String> eventNames) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 31) + eventNames);
        if (eventNames != null && eventNames.size() > 0) {
            this.eventNames = eventNames;
        }
    }

    public void setListener(StatsCallbacks.EventCallback l) {
        Logger.log(StringDecoder3.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 149) + l);
        if (l != null) {
            this.listener = l;
        }
    }

    /**
     * Handles a reported event: only the single event name accepted here
     * (with non-null params) is processed. It bumps the stored per-name
     * counters and, only if {@code eventName} is on the whitelist, forwards
     * the event to the listener.
     */
    public void dispatchEvent(String eventName, HashMap<String, String> params) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 14) + eventName + StringDecoder3.decode(new byte[]{}, 60) + params);
        if (StringDecoder2.decode(new byte[]{}, 36).equals(eventName) && params != null) {
            incrementCount(params);
            incrementIfTracked(params);
            if (eventNames != null && eventNames.contains(eventName)) {
                if (listener != null) {
                    listener.onEvent(eventName, params);
                }
            }
        }
    }

    /** Bumps the stored counter for the name carried in the params. */
    public final void incrementCount(HashMap<String, String> params) {
        Logger.log(StringDecoder3.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 109) + params);
        String name = params.get(StringDecoder2.decode(new byte[]{}, 206));
        int count = PrefsStore.getInt(StringDecoder3.decode(new byte[]{}, 17) + name, 0) + 1;
        PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 63) + name, count);
    }

    /** Bumps the "tracked" counter for the name carried in the params, only if the tracked flag is non-empty and not the excluded value. */
    public final void incrementIfTracked(HashMap<String, String> params) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 235) + params);
        String name = params.get(StringDecoder2.decode(new byte[]{}, 1));
        String tracked = params.get(StringDecoder2.decode(new byte[]{}, 178));
        if (!TextUtils.isEmpty(tracked) && !StringDecoder2.decode(new byte[]{}, 131).equals(tracked)) {
            int count = PrefsStore.getInt(StringDecoder3.decode(new byte[]{}, 72) + name, 0) + 1;
            PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 106) + name, count);
        }
    }
}
