/*
 * A Runnable that initializes the MiFloatManager singleton's float with the context held by the
 * stored manager, then runs its check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.runtime.core.text.codec.SessionReporter;

public class FloatCheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatCheckTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            return;
        }
        // initFloat runs before checkFloat. Any Throwable from either call is caught and logged
        // with its stack trace, so a failure never escapes to the thread running this task.
        try {
            MiFloatManager.getInstance().initFloat(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().checkFloat();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 249)
                    + Logger.getStackTraceString(e));
        }
    }
}
