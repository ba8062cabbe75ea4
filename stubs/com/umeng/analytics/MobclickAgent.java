// Stand-in for the Umeng analytics SDK's event API (com.umeng.umsdk:common; its classes fail Robolectric's
// bytecode verification, see README): logs and records every event it is given, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** The events given so far, in order: their ids, and their parameters at the same index. */
    public static final List<String> events = new ArrayList<>();
    public static final List<Map<String, Object>> eventParams = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "event " + eventId + " " + params);
        synchronized (events) {
            events.add(eventId);
            eventParams.add(new HashMap<>(params));
        }
    }

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, new HashMap<String, Object>());
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
