/*
 * Relays keyboard show and hide events, each carrying a height, from the keyboard-change helper to
 * the keyboard listener held by the float view. Each event is logged with its height and forwarded
 * only if a listener is set. With no listener set, the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import strings.guard.runtime.codec.impl.StringDecoder;

public class KeyboardListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public KeyboardListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onKeyboardShow(int height) {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[]{height}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE);
        if (!result.a) {
            Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 73) + height);
            // The listener is read from the view on every event, so one set or cleared after this
            // object was built still takes effect.
            if (MiFloatView.getKeyboardListener(this.floatView) != null) {
                MiFloatView.getKeyboardListener(this.floatView).onKeyboardShow(height);
            }

        }
    }

    @Override
    public void onKeyboardHide(int height) {
        PatchProxyResult result = PatchProxy.a(new Object[]{height}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE);
        if (!result.a) {
            Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 85) + height);
            // Same guard as the show path, and the height is passed on unchanged, including a
            // height of 0.
            if (MiFloatView.getKeyboardListener(this.floatView) != null) {
                MiFloatView.getKeyboardListener(this.floatView).onKeyboardHide(height);
            }

        }
    }
}
