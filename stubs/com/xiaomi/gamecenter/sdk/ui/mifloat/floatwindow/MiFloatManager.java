// Stand-in for the Xiaomi game SDK's float button manager (skeleton; the float-button issue fills it in):
// keeps the activity it is attached to and the states the SDK sets.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;

import java.lang.ref.WeakReference;

public class MiFloatManager {
    private static final MiFloatManager instance = new MiFloatManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean loggedIn;
    private boolean redPoint;
    private boolean showing;

    public static MiFloatManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void onBackground() {
        showing = false;
    }

    public void destroy() {
        activity.clear();
        showing = false;
    }

    public void showRedPoint() {
        redPoint = true;
    }

    public void hideRedPoint() {
        redPoint = false;
    }

    public void showFloat() {
        showing = loggedIn && activity.get() != null;
    }

    public void hideFloat() {
        showing = false;
    }

    public void hideMarquee() {
        MiMsgManager.getInstance().clearMarquee();
    }

    public void onLoginSuccess() {
        loggedIn = true;
        showFloat();
    }

    public void onLoginFailed() {
        loggedIn = false;
        hideFloat();
    }
}
