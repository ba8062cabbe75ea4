// Stand-in for the Xiaomi game SDK's statistics front: once the SDK is initialised, its events go to
// Xiaomi OneTrack ("sdk_num" and "sdk_click", with the logged-in user's fuid); they are also logged.
package com.xiaomi.gamecenter.sdk.statistics;

import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.Map;

public final class DataCollectFactory {
    private static final String TAG = "DataCollect";
    private static final DataCollectFactory instance = new DataCollectFactory();
    private OneTrack oneTrack;
    private Context oneTrackContext;
    private String fuid;

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public void trackNum(OneTrackNumBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("num", bean.num);
        put(params, "step", bean.step);
        put(params, "eventType", bean.eventType);
        put(params, "exStack", bean.exStack);
        track("sdk_num", params);
    }

    public void trackClick(OneTrackEventBean bean) {
        Map<String, Object> params = new HashMap<>();
        put(params, "curpageName", bean.curpageName);
        put(params, "curpageId", bean.curpageId);
        put(params, "curpageEventName", bean.curpageEventName);
        track("sdk_click", params);
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid;
    }

    private static void put(Map<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private void track(String event, Map<String, Object> params) {
        put(params, "fuid", fuid);
        Log.i(TAG, event + " " + params);
        OneTrack track = oneTrack();
        if (track != null) {
            track.track(event, params);
        }
    }

    private synchronized OneTrack oneTrack() {
        Context context = MiCommplatform.getApplicationContext();
        if (context != null && MiCommplatform.appInfo != null && context != oneTrackContext) {
            oneTrack = OneTrack.createInstance(context, new Configuration.Builder().setAppId(MiCommplatform.appInfo.getAppId()).build());
            oneTrackContext = context;
        }
        return oneTrack;
    }
}
