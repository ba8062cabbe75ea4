/*
 * Does the same job as PayResultStatsCallback: each payment result is counted through
 * DataCollectFactory and then forwarded to PayListActivity. It uses its own counter numbers: 3080
 * on success, 3082 for error code 185 and 3081 for every other error. Its PatchProxy ids are 1074
 * and 1073.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.StringDecoder3;

public class PayResultStatsCallbackV2 implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultStatsCallbackV2(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String profitInfo) {
        if (PatchProxy.proxy(new Object[]{profitInfo}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder3.closeButton(new byte[]{}, 218)).build());
        PayListActivity.notifyPaySuccess(activity, profitInfo);
    }

    @Override
    public void onError(int code, String msg) {
        // The int code is boxed with new Integer so it fits the Object array, while the Class
        // array still declares int.class so the signature matches.
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1073,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder3.closeButton(new byte[]{}, 184)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder3.closeButton(new byte[]{}, 51)).build());

        }
        // Every error code reaches this line, after exactly one of the two counters has been
        // recorded.
        PayListActivity.notifyPayFailure(activity, code, msg);
    }
}
