/*
 * Ends a real-name verification step by giving up the payment, whatever the verification result.
 * onSuccess and onFailure both close PayListActivity with no animation and then report failure
 * code -1001 through notifyPayFailure. The two differ only in the message string. closeProgress
 * does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.StringDecoder3;
import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.SessionReporter;

public class RealNameExitListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public RealNameExitListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], void.class).isSupported) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // This runs after finish(), so notifyPayFailure gets an activity that is already
        // finishing. RealNameVerifyCallback uses the same code -1001 for its failure.
        PayListActivity.notifyPayFailure(activity, -1001, StringDecoder3.closeButton(new byte[]{}, 115));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], void.class).isSupported) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayFailure(activity, -1001, SessionReporter.timer(new byte[]{}, 63));
    }

    @Override
    public void closeProgress() {

    }
}
