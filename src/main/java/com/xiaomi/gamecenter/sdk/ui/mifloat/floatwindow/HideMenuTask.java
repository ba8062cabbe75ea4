/*
 * Closes the float menu of a MiFloatManager. It removes the menu background and the hint view from
 * their parents, drops the hint view, marks the menu hidden, moves the float back in when the task
 * was asked to, and restores the float view when the manager says so. A supported patch replaces
 * the run; an exception is logged with its stack trace and stops the remaining steps.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.runtime.core.text.codec.StringDecoder3;

public class HideMenuTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean mNeedBackIn;

    public HideMenuTask(MiFloatManager manager, boolean needBackIn) {
        this.manager = manager;
        this.mNeedBackIn = needBackIn;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            ViewUtils.removeFromParent(MiFloatManager.getMenuBackground(manager));
            ViewUtils.removeFromParent(MiFloatManager.getHintView(manager));

            // The reference is dropped only after its view has left the layout.
            MiFloatManager.setHintView(manager, null);
            MiFloatManager.setMenuShown(manager, false);

            // Chosen by whoever created the task.
            if (mNeedBackIn) {
                MiFloatManager.backInFloat(manager);
            }
            // Checked after the menu state is cleared, so the manager sees the menu as hidden.
            if (MiFloatManager.shouldResetFloat(manager)) {
                MiFloatManager.mFloatView.restoreView();

            }

        } catch (Exception e) {
            Logger.e(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 209)
                    + Logger.getStackTraceString(e));
        }
    }
}
