/*
 * Toggles a float view's interactive state around one of its animations. At the start it marks the
 * view as animating, sets status to DISABLE, and turns off enabled and clickable. At the end it
 * re-enables the view, clears the animating flag, sets status NORMAL, notifies the view's float
 * callback and clears the background color. Each step runs only when the patch proxy result
 * reports that the call was not handled.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.guard.runtime.codec.impl.StringDecoder;
import strings.guard.runtime.codec.impl.TextDecoder;

public class EnableAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view whose state fields and flags this listener writes, given once at construction.
     */
    public final MiFloatView floatView;

    public EnableAnimListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE);
        if (!result.a) {
            Logger.i(MiFloatView.getLogTag(), TextDecoder.decode(new byte[]{}, 32));
            // Setting the animating flag first makes FloatClickListener drop clicks for as long as
            // this animation runs.
            MiFloatView.setAnimating(this.floatView, true);
            this.floatView.status = MiFloatView.STATUS.DISABLE;
            this.floatView.setEnabled(false);
            this.floatView.setClickable(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PatchProxyResult result = PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE);
        if (!result.a) {
            Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 19));
            this.floatView.setEnabled(true);
            MiFloatView.setAnimating(this.floatView, false);
            this.floatView.status = MiFloatView.STATUS.NORMAL;
            // The callback is notified only after status is back to NORMAL and the view is
            // enabled, so it observes the usable state.
            MiFloatView.getFloatCallback(this.floatView).onEnableAnimationEnd();
            // Color 0 is fully transparent, so this clears any background color left on the view.
            this.floatView.setBackgroundColor(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
