/*
 * Adds the float view back to the manager's root layout at the size held in the manager's
 * FloatBounds, then restores its state and schedules message 1008. The view is first removed from
 * the root layout. If it still has a parent after that, an error is logged and the view is
 * detached, because addView throws for a child that already has a parent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import strings.guard.runtime.codec.impl.TextDecoder;

public class ReattachViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReattachViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE);
        if (!result.a) {
            MiFloatManager.getRootLayout(this.manager).removeView(MiFloatManager.getFloatView(this.manager));
            // For example, bounds of width 150 and height 150 give 150 by 150 layout params for
            // the add below.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.manager.floatBounds.width, this.manager.floatBounds.height);
            if (MiFloatManager.getFloatView(this.manager).getParent() != null) {
                Logger.e(MiFloatManager.getLogTag(), TextDecoder.decode(new byte[]{}, 174));
                ViewUtils.detachFromParent(MiFloatManager.getFloatView(this.manager));
            }

            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getFloatView(this.manager), params);
            // The state is applied only after the add, so the view is attached when it updates.
            MiFloatManager.getFloatView(this.manager).updateState(MiFloatManager.getFloatState(this.manager));
            MiFloatManager.getHandler(this.manager).removeMessages(1008);
            // Removing before sending keeps at most one pending 1008 message, and it fires 500 ms
            // after the latest run.
            MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500L);
        }
    }
}
