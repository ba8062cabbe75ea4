/*
 * Runnable that shows the shared float view at a given position. It detaches the view, drops
 * pending 1003, 1001 and 1012 handler messages, stops and clears its animation and makes it
 * visible. It then adds the view to the manager's container, moves it to the stored
 * MiFloatPosition, refreshes state, marks it showing and sends a report. Page-view events are
 * recorded before the add, with an extra one for a NativeActivity context, and unlike
 * FloatAttachRunnable no attachable check is made.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.SessionReporter;

public class FloatShowRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public FloatShowRunnable(MiFloatManager manager, MiFloatPosition miFloatPosition) {
        this.manager = manager;
        this.position = miFloatPosition;
    }

    @Override
    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) {
            // Detaching before addView lets the view be shown again in the same or a new container
            // without a parent conflict.
            ViewUtils.detachFromParent(MiFloatManager.mFloatView);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
            MiFloatManager.mFloatView.clearAnimation();
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder3.decode(new byte[]{}, 223)).curpageEventName(StringDecoder3.decode(new byte[]{}, 57)).curpageEventId(StringDecoder3.decode(new byte[]{}, 136)).build());
            if (MiFloatManager.getContainer(this.manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(StringDecoder3.decode(new byte[]{}, 97)).curpageEventName(SessionReporter.decode(new byte[]{}, 182)).curpageEventId(SessionReporter.decode(new byte[]{}, 243)).build());
            }
            MiFloatManager.getContainer(this.manager).addView(MiFloatManager.mFloatView);
            // moveTo runs after addView, so the view already sits in the container when its
            // position is applied.
            MiFloatManager.mFloatView.moveTo(this.position.getX(), this.position.getY());
            MiFloatManager.refreshState(this.manager);
            Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 231) + this.position);
            // Showing is set true only after the view is added and placed, the reverse of
            // FloatHideRunnable, which clears it after detaching.
            MiFloatManager.setShowing(this.manager, true);
            MiFloatDataReport.report();
        }
    }
}
