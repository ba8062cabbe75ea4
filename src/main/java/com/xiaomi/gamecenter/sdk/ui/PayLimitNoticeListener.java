/*
 * Handles the two buttons of a pay-limit notice dialog for PayListActivity. Cancel reports payment
 * failure code 3106 through PayListActivity.notifyPayFailure. Confirm calls
 * PayListActivity.onLimitNoticeConfirmed, but only when the token passed to the constructor equals
 * a string from StringDecoder3.closeButton.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.StringDecoder3;
import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.SessionReporter;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.OnNoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by onConfirm; any other value, including null, makes confirm do nothing.
     */
    public final String token;
    public final PayListActivity.LimitNoticeCallback holder;

    public PayLimitNoticeListener(PayListActivity.LimitNoticeCallback holder, String token) {
        this.holder = holder;
        this.token = token;
    }

    @Override
    public void onCancel() {
        // Each handler first offers the call to PatchProxy; when an installed patch supports it,
        // isSupported is true and the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], void.class).isSupported) {
            return;
        }
        PayListActivity.notifyPayFailure(holder.activity, 3106, SessionReporter.timer(new byte[]{}, 131));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], void.class).isSupported) {
            return;
        }
        if (StringDecoder3.closeButton(new byte[]{}, 17).equals(token)) {
            PayListActivity.onLimitNoticeConfirmed(holder.activity);
        }
    }
}
