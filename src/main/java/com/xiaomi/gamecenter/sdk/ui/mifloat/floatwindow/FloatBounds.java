/*
 * Holds the float window's width, height and two offsets as public ints, and renders them as
 * labeled text closed by a brace. ReattachViewRunnable reads width and height to size the float
 * view when adding it back.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.guard.runtime.codec.impl.StringDecoder;
import strings.guard.runtime.codec.impl.TextDecoder;

public class FloatBounds {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width and height go straight into ViewGroup.LayoutParams, so each is a pixel size or one of
     * that class's negative match or wrap constants.
     */
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;

    @Override
    public String toString() {
        // Hot-patch hook: a loaded patch may supply the result instead
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (result.a) {
            return (String) result.b;
        } else {
            String prefix = TextDecoder.decode(new byte[]{}, 245);
            // For example, width 120, height 120, offsetX 0 and offsetY 300 give the prefix, then
            // 120, a label, 120, a label, 0, a label, 300 and the closing brace.
            return prefix + this.width + TextDecoder.decode(new byte[]{}, 253) + this.height + TextDecoder.decode(new byte[]{}, 174) + this.offsetX + StringDecoder.decode(new byte[]{}, 212) + this.offsetY + "}";
        }
    }
}
