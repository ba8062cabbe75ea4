// Stand-in for the Xiaomi game SDK's statistics front: until the OneTrack API is in, events go to the log.
package com.xiaomi.gamecenter.sdk.statistics;

import android.util.Log;

public final class DataCollectFactory {
    private static final String TAG = "DataCollect";
    private static final DataCollectFactory instance = new DataCollectFactory();
    private String fuid;

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public void trackNum(OneTrackNumBean bean) {
        Log.i(TAG, "num " + bean + " fuid=" + fuid);
    }

    public void trackClick(OneTrackEventBean bean) {
        Log.i(TAG, "click " + bean + " fuid=" + fuid);
    }

    public void trackPV(OneTrackEventBean bean) {
        Log.i(TAG, "pv " + bean + " fuid=" + fuid);
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid;
    }
}
