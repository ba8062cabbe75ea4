/*
 * Handles the click that turns the floating feature off. It writes false to a boolean in a private
 * preferences file, unregisters the manager's sensor listener, closes the dialog and then runs the
 * optional dismiss callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.runtime.core.text.codec.SessionReporter;

public class DisableFloatListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public DisableFloatListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Returns before doing anything when the flag on the PatchProxy result is set.
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        // The file name and key come from the same decode calls that EnableFloatListener uses, so
        // the two listeners flip one stored flag.
        final SharedPreferences settings = MiFloatManager.getContext(manager)
                .getSharedPreferences(SessionReporter.decode(new byte[]{}, 0), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SessionReporter.decode(new byte[]{}, 225), false);
        // apply() changes the in-memory value at once and writes it to disk in the background.
        editor.apply();
        //取消事件监听
        MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));
        dialog.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
