/*
 * Tracks the float view hiding toward the right: status becomes RIGHT_HIDE at the start. At the
 * end, a visible icon is switched to a drawable looked up by name, and a message is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import strings.guard.runtime.codec.impl.TextDecoder;

public class RightHideAnimListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public RightHideAnimListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE);
        if (!result.a) {
            // 0 is View.VISIBLE; an INVISIBLE or GONE icon keeps its current image.
            if (MiFloatView.getIconView(this.floatView).getVisibility() == 0) {
                // The drawable id is looked up by name through the view's context at the end of
                // each animation.
                int iconId = ResourceUtils.getDrawableId(this.floatView.getContext(), TextDecoder.decode(new byte[]{}, 28));
                MiFloatView.getIconView(this.floatView).setImageResource(iconId);
            }

            Logger.d(MiFloatView.getLogTag(), TextDecoder.decode(new byte[]{}, 220));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
