// Stand-in for Xiaomi OneTrack's public front (com.xiaomi.onetrack.OneTrack; outside SDK, not here): what an
// app's statistics call. createInstance starts the SDK internals that are in this repo; track() builds an event
// (EventData's header plus the params) and hands it to the event queue, or to the file cache while network
// access is off; turning network access back on hands the cached events to the queue.
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import com.xiaomi.onetrack.api.EntryListener;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.ConnectionMonitor;
import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.cache.EventStore;
import com.xiaomi.onetrack.cache.FileCache;
import com.xiaomi.onetrack.db.PingStore;
import com.xiaomi.onetrack.event.CachedEvent;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.util.SdkConfig;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;

import java.util.Map;

public class OneTrack {
    private static final String TAG = "OneTrack";
    private static volatile boolean networkAccess = true;

    /** Tells which events may carry the recommendation id. */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private final Configuration configuration;
    private final SdkConfig sdkConfig = new SdkConfig();

    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        AppContext.init(configuration.getAppId());
        Context app = context.getApplicationContext();
        ConnectionMonitor.init(app);
        EventStore.init(app);
        PingStore.initialize(app);
        UploadScheduler.getInstance();
        ConfigManager.scheduleFetch();
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(context, configuration);
    }

    /** Off: events are kept in files; on again: the kept events go to the queue. */
    public static void setAccessNetworkEnable(Context context, final boolean enable) {
        networkAccess = enable;
        TaskExecutor.execute(() -> {
            try {
                FileCache.setMarker(enable);
                if (enable) {
                    FileCache.uploadCached(CACHED_ENTRIES);
                }
            } catch (Throwable t) {
                Log.e(TAG, "file cache", t);
            }
        });
    }

    public void track(final String eventName, final Map<String, Object> params) {
        final boolean queued = networkAccess;
        TaskExecutor.execute(() -> {
            try {
                JSONObject event = EventData.buildHeader(eventName, configuration, null, sdkConfig, false, false);
                if (params != null) {
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        event.put(param.getKey(), param.getValue());
                    }
                }
                if (queued) {
                    enqueue(configuration.getAppId(), event.toString());
                } else {
                    FileCache.postEntry(configuration.getAppId(), event.toString());
                }
            } catch (Throwable t) {
                Log.e(TAG, "track " + eventName, t);
            }
        });
    }

    private static void enqueue(String appId, String event) throws Exception {
        String eventName = new JSONObject(event).optString(EventData.Keys.EVENT_NAME);
        EventStore.getInstance().enqueue(new CachedEvent(appId, AppContext.getPackageName(), eventName, event));
    }

    private static final EntryListener CACHED_ENTRIES = (appId, event) -> {
        try {
            enqueue(appId, event);
        } catch (Exception e) {
            Log.e(TAG, "cached event", e);
        }
    };
}
