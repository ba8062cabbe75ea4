/*
 * Decides whether payment continues after real-name verification. Success calls
 * PayListActivity.continuePayment, and failure reports code -1001 through notifyPayFailure. Unlike
 * RealNameExitListener, it never finishes the activity itself, and closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.SessionReporter;

public class RealNameVerifyCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public RealNameVerifyCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], void.class).isSupported) {
            return;
        }
        // No result is reported here; the activity stays open and the payment goes on from
        // continuePayment.
        PayListActivity.continuePayment(activity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], void.class).isSupported) {
            return;
        }
        PayListActivity.notifyPayFailure(activity, -1001, SessionReporter.timer(new byte[]{}, 68));
    }

    @Override
    public void closeProgress() {

    }
}
