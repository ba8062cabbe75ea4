/*
 * LayoutCallback that keeps the manager's shared bounds in step with the screen. updatePosition
 * sets bounds.height from the screen height and navigation bar, and updateSize sets bounds.width
 * from the container's measured width. onConfigurationChanged re-lays out the manager and, while
 * the float is showing, replaces pending handler messages according to which edge the view is
 * snapped to. Every method is skipped when the PatchProxy check reports the call handled, and most
 * other statements only log values.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import app.StringDecoder.app.SessionReporter.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.SessionReporter.BaseActivityHelper.SessionReporter;

public class FloatLayoutHandler implements LayoutCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Context context;

    public FloatLayoutHandler(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * The container_size argument is only logged; the stored height comes from ScreenUtils, not
     * from this value.
     */
    @Override
    public void updatePosition(int container_size) {
        // Hot-patch redirect
        if (PatchProxy.a(new Object[]{new Integer(container_size)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 38));
        Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 48) + container_size);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 77) + screenWidth + StringDecoder3.decode(new byte[]{}, 213) + screenHeight);
        // The results of these two checks are not used; the height below depends only on
        // orientation and navigation bar height.
        ScreenUtils.isNavBarVisible(this.context);
        ScreenUtils.isStatusBarVisible(this.context);
        int navBarHeight = ScreenUtils.getNavBarHeight(this.context);
        // Landscape keeps the full screen height, portrait subtracts the navigation bar, e.g. a
        // 2400 screen with a 130 bar gives bounds.height 2270.
        if (ScreenUtils.isLandscape(this.context)) {
            this.manager.bounds.height = screenHeight;
        } else {
            this.manager.bounds.height = screenHeight - navBarHeight;
        }
        Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 166) + this.manager.bounds);
        Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 239));
    }

    /**
     * As in updatePosition, the width argument is only logged; the stored width comes from the
     * container or the screen.
     */
    @Override
    public void updateSize(int width) {
        int measuredWidth;
        if (PatchProxy.a(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 45));
        Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 56) + width);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 130) + screenWidth + StringDecoder3.decode(new byte[]{}, 248) + screenHeight);
        boolean isNavBarVisible = ScreenUtils.isNavBarVisible(this.context);
        boolean isStatusBarVisible = ScreenUtils.isStatusBarVisible(this.context);
        // refreshLayout and updateScreen run before the container is read, and the navigation bar
        // height fetched in the if is discarded.
        ScreenUtils.refreshLayout(this.context);
        if (isNavBarVisible || isStatusBarVisible) {
            ScreenUtils.getNavBarHeight(this.context);
        }
        ScreenUtils.updateScreen(this.context);
        if (MiFloatManager.getContainer(this.manager) != null) {
            Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 107) + MiFloatManager.getContainer(this.manager).getMeasuredHeight());
            Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 2) + MiFloatManager.getContainer(this.manager).getMeasuredWidth());
            measuredWidth = MiFloatManager.getContainer(this.manager).getMeasuredWidth();
        } else {
            // A missing container counts as unmeasured, which sends the width to the screen-width
            // fallback below.
            measuredWidth = 0;
        }
        // Fall back to the screen width when the container has not been measured
        this.manager.bounds.width = measuredWidth > 0 ? measuredWidth : screenWidth;
        Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 168) + this.manager.bounds);
        Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 224));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.a(new Object[]{configuration}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        // The layout is adjusted whether or not the float is showing; only the message handling
        // below depends on the showing flag.
        MiFloatManager.adjustLayout(this.manager, this.context);
        if (MiFloatManager.isShowing(this.manager)) {
            // Pending 1000, 1012, 1003 and 1001 messages are dropped and a 1002 is queued; 1002 is
            // sent between the removals, so it is not removed by them.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            // The animation is stopped before the snap side is read; a view snapped to neither
            // side gets no 1009 or 1010 message.
            MiFloatManager.mFloatView.stopAnimation();
            if (MiFloatManager.mFloatView.isSnapLeft()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isSnapRight()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1010);
            }
            MiFloatManager.refreshState(this.manager);
        }
        // The reset check runs after, and independently of, the showing branch, so a hidden float
        // can still be reset.
        if (MiFloatManager.needsReset(this.manager)) {
            MiFloatManager.resetFloat(this.manager);
        }
    }
}
