// Stand-in for the Xiaomi game SDK's marquee of messages (skeleton; the float-button issue fills it in).
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MiMsgManager {
    private static final MiMsgManager instance = new MiMsgManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private String marquee;

    public static MiMsgManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void clearMarquee() {
        marquee = null;
    }

    public void showMarquee(String text) {
        marquee = text;
    }
}
