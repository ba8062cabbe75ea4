/*
 * Forwards clicks on the float view to the view's float callback. It does so only when the view is
 * not animating, its status is not NOTHING_CAN_DO, and a callback is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.guard.runtime.codec.impl.TextDecoder;

public class FloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public FloatClickListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onClick(View view) {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE);
        if (!result.a) {
            // The callback is read for logging before any null check, and string concatenation
            // prints "null" when none is set, so this line does not throw.
            Logger.d(MiFloatView.getLogTag(), TextDecoder.decode(new byte[]{}, 122) + MiFloatView.getFloatCallback(this.floatView));
            // All three guards must pass. For example, a click during the enable animation sees
            // the animating flag set by EnableAnimListener and is ignored.
            if (!MiFloatView.isAnimating(this.floatView) && this.floatView.status != MiFloatView.STATUS.NOTHING_CAN_DO && MiFloatView.getFloatCallback(this.floatView) != null) {
                MiFloatView.getFloatCallback(this.floatView).onFloatClick();
            }

        }
    }
}
