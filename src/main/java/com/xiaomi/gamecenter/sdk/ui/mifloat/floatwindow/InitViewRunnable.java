/*
 * Builds and shows a confirmation dialog inside the float manager's root layout. The dialog layout
 * is inflated once and then reused. A full-screen overlay is added first and the dialog after it.
 * A checkbox, a cancel button and a confirm button are wired to listeners built from this
 * runnable, the overlay and the checkbox. Finally it starts the dialog's frame animation and drops
 * pending handler messages 1000 and 1012. It adds views, so it must run on the thread that owns
 * the root layout.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import strings.guard.runtime.codec.impl.StringDecoder;
import strings.guard.runtime.codec.impl.TextDecoder;

public class InitViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public InitViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Hot-patch hook: skip when a loaded patch handles this call
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE);
        if (!result.a) {
            // The dialog is inflated only when the manager holds none, so later runs reuse the
            // same view. Inflating with a null parent leaves it unattached until it is added
            // below.
            if (MiFloatManager.getDialogView(this.manager) == null) {
                MiFloatManager.setDialogView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 194)), null));
            }

            ViewUtils.prepare(MiFloatManager.getDialogView(this.manager));
            // Full-screen overlay placed behind the dialog view
            View overlay = new View(MiFloatManager.getContext(this.manager));
            overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.setBackgroundResource(ResourceUtils.getBackgroundId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 118)));
            // Touches on the overlay go to OverlayTouchListener, which is built from this runnable
            // rather than from the overlay.
            overlay.setOnTouchListener(new OverlayTouchListener(this));
            // Views added later draw on top, so adding the overlay before the dialog keeps the
            // dialog above it.
            MiFloatManager.getRootLayout(this.manager).addView(overlay);
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getDialogView(this.manager));
            int viewId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), TextDecoder.decode(new byte[]{}, 163));
            CheckBox checkBox = (CheckBox)MiFloatManager.getDialogView(this.manager).findViewById(viewId);
            // Unchecking on every run matters because a reused dialog view would otherwise keep
            // the checkbox state from its last showing.
            checkBox.setChecked(false);
            checkBox.setOnClickListener(new CheckBoxClickListener(this));
            viewId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), TextDecoder.decode(new byte[]{}, 75));
            // Both button listeners receive the overlay created in this run, and the confirm
            // listener also receives the checkbox.
            MiFloatManager.getDialogView(this.manager).findViewById(viewId).setOnClickListener(new CancelClickListener(this, overlay));
            viewId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), TextDecoder.decode(new byte[]{}, 71));
            MiFloatManager.getDialogView(this.manager).findViewById(viewId).setOnClickListener(new ConfirmClickListener(this, overlay, checkBox));
            ImageView animationView = (ImageView)MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), TextDecoder.decode(new byte[]{}, 208)));
            animationView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager), TextDecoder.decode(new byte[]{}, 244)));
            ((AnimationDrawable)animationView.getDrawable()).start();
            // Removing messages 1000 and 1012 cancels any pending posts of those codes on the
            // manager's handler while the dialog is up.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
        }
    }
}
