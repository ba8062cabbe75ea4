/*
 * Runnable that places the shared float view in the manager's container, but only when that
 * container's context passes FloatDialogUtils.isAttachable. Before adding the view, it detaches it
 * from any earlier parent. It records a page-view event on both paths, plus an extra one when the
 * context is a NativeActivity. The container comes from MiFloatManager.getContainer and the view
 * from the static MiFloatManager.mFloatView, so both must be set before run is called.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatDialogUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.SessionReporter;

public class FloatAttachRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatAttachRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The body runs only when the PatchProxy result's flag is false; when it is true, run does
        // nothing at all.
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            if (FloatDialogUtils.isAttachable(MiFloatManager.getContainer(this.manager).getContext())) {
                // Detaching first keeps addView below from throwing, because an Android view that
                // already has a parent cannot be added to another one.
                ViewUtils.detachFromParent(MiFloatManager.mFloatView);
                if (MiFloatManager.getContainer(this.manager).getContext() instanceof NativeActivity) {
                    DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(SessionReporter.decode(new byte[]{}, 182)).curpageEventName(StringDecoder3.decode(new byte[]{}, 42)).curpageEventId(SessionReporter.decode(new byte[]{}, 124)).build());
                }
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder3.decode(new byte[]{}, 46)).curpageEventName(StringDecoder3.decode(new byte[]{}, 215)).curpageEventId(StringDecoder3.decode(new byte[]{}, 168)).build());
                MiFloatManager.getContainer(this.manager).addView(MiFloatManager.mFloatView);
                // Returning here keeps the not-attachable event below from also being recorded
                // after a successful attach.
                return;
            }
            // Reached only when the context is not attachable; the view is neither detached nor
            // added, so it stays wherever it was.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(SessionReporter.decode(new byte[]{}, 7)).curpageEventName(SessionReporter.decode(new byte[]{}, 75)).curpageEventId(StringDecoder3.decode(new byte[]{}, 161)).build());
        }
    }
}
