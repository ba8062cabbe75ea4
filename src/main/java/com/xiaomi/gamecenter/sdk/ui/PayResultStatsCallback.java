/*
 * Receives the final payment result through PayResultCallback, counts it with a OneTrack number
 * through DataCollectFactory, then passes it on to PayListActivity. A success counts 3083 and
 * gives profitInfo to notifyPaySuccess. An error counts 3085 when the code is 185 and 3084 for any
 * other code, then gives code and msg unchanged to notifyPayFailure.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.StringDecoder3;
import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.SessionReporter;

public class PayResultStatsCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultStatsCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String profitInfo) {
        // PatchProxy gets the arguments boxed in an Object array with matching Class types; a
        // supported patch replaces the whole method.
        if (PatchProxy.proxy(new Object[]{profitInfo}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder3.closeButton(new byte[]{}, 19)).build());
        PayListActivity.notifyPaySuccess(activity, profitInfo);
    }

    @Override
    public void onError(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1071,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // For example, code 185 counts 3085 and code 0 counts 3084; both still reach
        // notifyPayFailure below.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(StringDecoder3.closeButton(new byte[]{}, 122)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(SessionReporter.timer(new byte[]{}, 11)).build());
        }
        PayListActivity.notifyPayFailure(activity, code, msg);
    }
}
