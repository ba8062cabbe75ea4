/*
 * Reacts to float window events by changing the shared float view's status and visibility and by
 * posting or removing messages on the manager's handler. scheduleHide posts message 1003 with a
 * delay, and both onShow and a normal-state click remove it, so it fires only when nothing cancels
 * it within three seconds. mFloatView is a static field on MiFloatManager that every method here
 * uses without a null check, so it must be set before any callback arrives.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.PositionUtils;

import app.runtime.core.text.codec.SessionReporter;
import app.runtime.core.text.codec.StringDecoder3;

public class FloatEventHandler implements FloatWindowCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).a) {
            return;
        }
        // A visible hint is dismissed first. After the view is made visible, pending 1003 and 1001
        // messages and any running animation are cancelled.
        if (MiFloatManager.getHintView(manager) != null && MiFloatManager.getHintView(manager).isShown()) {
            manager.dismissHintView();
        }
        MiFloatManager.preShowMenu(manager);
        MiFloatManager.backInFloat(manager);

        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.mFloatView.cancelAnimation();
    }

    @Override
    public void savePosition(int posX, int posY) {
        if (PatchProxy.a(new Object[]{new Integer(posX), new Integer(posY)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 164) + posX
                + SessionReporter.decode(new byte[]{}, 3) + posY);
        MiFloatPosition position = new MiFloatPosition();
        position.setX(posX);
        position.setY(posY);

        PositionUtils.savePosition(MiFloatManager.getContext(manager), position);
    }

    @Override
    public void expandFromEdge() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).a) {
            return;
        }
        //呼唤出来
        MiFloatManager.getHandler(manager).removeMessages(1001);
        // Only the two edge-hidden states lead to a show. In any other status the method just
        // drops a pending 1001 message. The animation is cancelled first, so the show starts from
        // a stopped view.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.showFromRight();

        }
    }

    @Override
    public void onClickFloat() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).a) {
            return;
        }
        // Status is read after refreshFloatState runs. Any status other than NORMAL or DISABLE,
        // such as LEFT_HIDE, removes 1002 and sends 1011 at once instead of opening the menu.
        MiFloatManager.refreshFloatState(manager);
        if (MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL && MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(manager).removeMessages(1002);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1011);
        } else {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            // With a hint on screen, a click only dismisses it. The menu opens only when no hint
            // is shown.
            if (MiFloatManager.getHintView(manager) != null && MiFloatManager.getHintView(manager).isShown()) {
                manager.dismissHintView();
            } else {
                MiFloatManager.showMenu(manager);
            }
        }
    }

    @Override
    public void onCheckPermission() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder3.decode(new byte[]{}, 74));
        MiFloatManager.backInFloat(manager);
        MiFloatManager.refreshFloatState(manager);

        // When the feature is off, nothing more happens. When it is on but the permission is
        // missing, the view is made unclickable and set to NOTHING_CAN_DO, and a disable is
        // scheduled instead of showing the float.
        if (MiFloatManager.isFloatEnabled(manager)) {
            if (PositionUtils.isPermissionGranted(MiFloatManager.getContext(manager))) {
                MiFloatManager.showFloat(manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.scheduleDisable(manager);
            }
        }
    }

    @Override
    public void scheduleHide() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            return;
        }
        // A hint on screen blocks the timer. Removing 1003 before posting keeps only one message
        // pending, so each call restarts the 3000 ms countdown; for example, calls at 0 ms and
        // 2000 ms lead to a single message at 5000 ms.
        if (MiFloatManager.getHintView(manager) == null || !MiFloatManager.getHintView(manager).isShown()) {
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }
}
