/*
 * Opens the floating menu beside the float view. It resets the manager's handler messages and
 * takes the menu size from MenuConfig. It then turns the float view's position and the manager's
 * FloatBounds into left and top margins. Finally it adds the menu background and the content view
 * to the manager's root view, marks the menu as shown and sends a report.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.runtime.core.text.codec.SessionReporter;
import app.runtime.core.text.codec.StringDecoder3;

public class ShowMenuTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View contentView;

    public ShowMenuTask(MiFloatManager manager, MiFloatView floatView, View contentView) {
        this.manager = manager;
        this.floatView = floatView;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // Each code is removed before 1000 is sent again, so this call leaves a single fresh
            // 1000 queued and drops any pending 1012 or 1001.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(1001);

            MiFloatManager.getHandler(manager).sendEmptyMessage(1000);
            int contentWidth = MenuConfig.getInstance().getMenuWidth();
            int contentHeight = MenuConfig.getInstance().getMenuHeight();


            floatView.refreshView();
            floatView.cancelAnimation();

            int x = floatView.getFloatX();
            int y = floatView.getFloatY();
            int floatWidth = floatView.getFloatWidth();
            floatView.getFloatHeight();

            FloatBounds bounds = manager.floatBounds;
            int w = bounds.width;
            int h = bounds.height;

            //保证在全区域展示
            if (x + floatWidth / 2 >= w / 2 || floatView.isAlignRight()) { //靠右时菜单贴屏幕右侧；此后 floatWidth 即菜单的左边距
                // Example: with w 1080, a float 120 wide and a menu 600 wide, the margin is 1080 -
                // 120 - 600 = 360. When the branch is not taken, the float's own width is used as
                // the margin.
                floatWidth = w - floatWidth - contentWidth;
            }

            // Keeps the menu's bottom on screen: with h 1920, a menu 800 high and y 1500, y
            // becomes 1920 - 800 = 1120.
            if (h <= y + contentHeight) {
                y = h - contentHeight;
            }

            // addView throws if the view still has a parent, so a content view left over from an
            // earlier show is detached first.
            ViewUtils.removeFromParent(contentView);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            layoutParams.leftMargin = floatWidth;
            layoutParams.topMargin = y;
            Logger.d(MiFloatManager.getTag(), SessionReporter.decode(new byte[]{}, 4) + floatWidth
                    + StringDecoder3.decode(new byte[]{}, 161) + y);

            // The background is added first because later children draw over earlier ones, which
            // keeps the menu on top.
            MiFloatManager.getRootView(manager).addView(MiFloatManager.getMenuBackground(manager));
            MiFloatManager.getRootView(manager).addView(contentView, layoutParams);
            MiFloatManager.setMenuShown(manager, true);
            MiFloatManager.mFloatView.refreshView();
            MiFloatDataReport.report();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
