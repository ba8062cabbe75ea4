/*
 * Puts the float view's status back to NORMAL when its animation starts, and logs when it ends.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.guard.runtime.codec.impl.StringDecoder;

public class ResetAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public ResetAnimListener(MiFloatView view){
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Status changes at the start, so a view that was LEFT_HIDE or RIGHT_HIDE reads NORMAL for
        // the whole animation back.
        this.floatView.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE);
        if (!result.a) {
            // The end only logs, and the log is skipped when a patch handles the call.
            Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 199));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
