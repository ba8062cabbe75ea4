/*
 * Runnable that removes the shared float view from its parent, logs it and marks the manager as
 * not showing; unlike FloatShowRunnable it leaves the handler's pending messages alone.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder3;

public class FloatHideRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatHideRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            ViewUtils.detachFromParent(MiFloatManager.mFloatView);
            Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 66));
            // Cleared only after the detach, so the flag and the view's parent change together
            // within one run.
            MiFloatManager.setShowing(this.manager, false);
        }
    }
}
