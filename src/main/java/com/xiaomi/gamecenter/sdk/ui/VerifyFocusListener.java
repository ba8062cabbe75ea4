/*
 * Watches focus on a view in MiVerifyActivity and writes an error-level log entry each time that
 * view gains focus. The view's string form is added to the end of the message, and losing focus
 * logs nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.StringDecoder3;

public class VerifyFocusListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyFocusListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Robust hot-patch dispatch
        if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043,
                new Class[]{View.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (hasFocus) {
            // Concatenating v logs the result of its toString(); a null v prints as "null".
            Logger.e(StringDecoder3.closeButton(new byte[]{}, 192),
                    StringDecoder3.closeButton(new byte[]{}, 246) + v);
        }
    }
}
