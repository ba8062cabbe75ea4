// Stand-in for the Xiaomi game SDK's float button statistics: the float's status goes to the statistics.
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

public final class MiFloatDataReport {
    private MiFloatDataReport() {
    }

    public static void report() {
        String status = MiFloatManager.mFloatView == null ? "none" : MiFloatManager.mFloatView.status.name();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("mifloat").curpageEventName(status).build());
    }
}
