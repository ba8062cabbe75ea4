/*
 * Shows a long toast with a decoded message, using the manager's context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.runtime.core.text.codec.SessionReporter;

public class ShowToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ShowToastTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).a) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so this task must run on one, such as the
        // main thread.
        Toast.makeText(MiFloatManager.getContext(manager), SessionReporter.decode(new byte[]{}, 65), Toast.LENGTH_LONG).show();

    }
}
