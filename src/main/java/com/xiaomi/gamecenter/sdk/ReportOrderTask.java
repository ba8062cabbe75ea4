/*
 * Runnable that first records a count event for an order report and then sends the order through
 * ReqReportOrder. The request uses the static application and app info held by MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import protect.strings.runtime.codec.impl.TextDecoder;

/**
 * 上报订单
 */
public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiReportOrder reportOrder;
    public final MiCommplatform commplatform;

    public ReportOrderTask(MiCommplatform miCommplatform, MiReportOrder reportOrder) {
        this.commplatform = miCommplatform;
        this.reportOrder = reportOrder;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], void.class).a) {
            return;
        }
        // Any Throwable is swallowed, so a failure ends the task silently with no log and no
        // retry. Because tracking comes first, a failure in tracking also skips the report.
        try {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder()
                            .num(10000)
                            .eventType(TextDecoder.decode(new byte[]{}, 217))
                            .build());
            // Uses the statics sApplication and appInfo rather than the held commplatform, so both
            // statics must already be set when this task runs.
            ReqReportOrder.report(MiCommplatform.sApplication,
                    reportOrder,
                    MiCommplatform.appInfo);
        } catch (Throwable e) {
        }
    }
}
