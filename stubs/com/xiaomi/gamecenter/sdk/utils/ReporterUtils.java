// Stand-in for the Xiaomi game SDK's numbered event reporter, over its statistics.
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public final class ReporterUtils {
    private static final ReporterUtils instance = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return instance;
    }

    public void report(int num) {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).build());
    }
}
