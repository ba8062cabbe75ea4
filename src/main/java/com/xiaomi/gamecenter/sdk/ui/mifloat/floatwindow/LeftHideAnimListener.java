/*
 * Tracks the float view hiding toward the left: status becomes LEFT_HIDE as soon as the animation
 * starts, and the end only logs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.guard.runtime.codec.impl.TextDecoder;

public class LeftHideAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public LeftHideAnimListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Status is set at the start, not the end, so anything checking it during the animation
        // already sees LEFT_HIDE. This callback has no patch hook.
        this.floatView.status = MiFloatView.STATUS.LEFT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE);
        if (!result.a) {
            // The end changes no state, so the view keeps the status set at the start.
            Logger.d(MiFloatView.getLogTag(), TextDecoder.decode(new byte[]{}, 27));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
