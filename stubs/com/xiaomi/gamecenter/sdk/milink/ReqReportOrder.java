// Stand-in for the Xiaomi game SDK's order report to the Xiaomi pay server: the server stand-in logs it.
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

public final class ReqReportOrder {
    private ReqReportOrder() {
    }

    public static void report(Context context, MiReportOrder order, MiAppInfo appInfo) {
        Log.i("ReqReportOrder", "order report for " + appInfo.getAppId() + ": " + order);
    }
}
