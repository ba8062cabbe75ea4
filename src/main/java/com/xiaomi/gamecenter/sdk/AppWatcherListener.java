/*
 * Connects app lifecycle events to the SDK's UI and connection state. When an activity comes to
 * the foreground, the float window and message managers attach to it. The activity is also stored
 * as the shared foreground activity, and a pending forced crash notice is shown again. When the
 * app goes to the background, the timeout dialog is dismissed and a reconnect is requested. On
 * exit, the managers and the anti-addiction activity are released. Page enter and leave events are
 * ignored.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppWatcherCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

import protect.strings.runtime.codec.impl.StringDecoder;

public class AppWatcherListener implements AppWatcherCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public AppWatcherListener(MiCommplatform miCommplatform) {

        this.commplatform = miCommplatform;
    }

    @Override
    public void onActivityForeground(Activity activity) {
        if (PatchProxy.a(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class},
                void.class).a) {
            return;
        }
        MiFloatManager.getInstance().attach(activity);

        MiMsgManager.getInstance().attach(activity);
        // Held weakly so this static field does not keep a finished activity alive. SdkInitTask
        // reads it to show a crash notice on the current activity.
        MiCommplatform.foregroundActivity = new WeakReference<Activity>(activity);
        // crashNotice is shared static state that SdkInitTask assigns after a successful init. A
        // notice that arrives while the app is in the background is therefore shown on the next
        // switch to the foreground.
        if (!activity.getLocalClassName().equals(StringDecoder.decode(new byte[]{}, 90)) && MiCommplatform.crashNotice != null) {
            if (MiCommplatform.crashNotice.getType() == 1) {//如果原先有弹窗，且切回前台为不是强制弹窗界面，则弹窗
                MiCommplatform.showCrashForceUi(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
            }
        }
    }

    @Override
    public void onAppBackground(Activity activity) {
        if (PatchProxy.a(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class},
                void.class).a) {
            return;
        }
        ConnectionDialogManager.getInstance().dismissTimeoutDialog();
        // Called on every background transition, after the timeout dialog has been dismissed.
        SDKConnection.getInstance().connect();
        MiFloatManager.getInstance().onBackground();
    }

    @Override
    public void onAppExit() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], void.class).a) {
            return;
        }
        // Clears the activity held by MiAntiSDK before the message, float and menu managers below
        // are torn down.
        MiAntiSDK.setActivity(null);
        SDKMessageManager.getInstance().release();
        MiFloatManager.getInstance().destroy();
        MenuManager.getInstance().dismiss();
    }

    @Override
    public void onPageEnter(String activity) {
    }

    @Override
    public void onPageLeave(String activity) {
    }

}
