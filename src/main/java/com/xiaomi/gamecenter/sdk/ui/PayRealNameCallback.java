/*
 * Ends a payment flow once a real-name verification step finishes, whatever the outcome. onSuccess
 * and onFailure follow the same three steps: drop the CallModel entry keyed by the activity's
 * call-model id, give payId and an outcome string to the PayCallback if one was supplied, then
 * close the activity with no transition animation. closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.StringDecoder3;

public class PayRealNameCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayCallback payCallback;
    public final int payId;
    public final PayListActivity activity;

    public PayRealNameCallback(PayListActivity activity, PayCallback payCallback, int payId) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.payId = payId;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], void.class).isSupported) {
            return;
        }
        // The removal comes first and runs whether or not payCallback is present.
        CallModel.remove(PayListActivity.getCallModelId(activity));
        // A null payCallback is allowed; the activity still closes below.
        if (payCallback != null) {
            payCallback.onResult(payId, StringDecoder3.closeButton(new byte[]{}, 207));
        }
        activity.finish();
        // Passing zero for both animation resources turns off the exit animation, and the call has
        // to follow finish() to affect this close.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], void.class).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallModelId(activity));
        if (payCallback != null) {
            payCallback.onResult(payId, StringDecoder3.closeButton(new byte[]{}, 52));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {

    }
}
