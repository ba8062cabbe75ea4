// Stand-in for the Xiaomi game SDK's anti-addiction client: the current activity, the user's real-name
// state and the start of the play-time session.
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;

import java.lang.ref.WeakReference;

public final class MiAntiSDK {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static volatile UserInfo userInfo;
    /** Runs the real-name check when a user who is not verified logs in. */
    public static volatile AppAntiStateChangeListener.VerifyHandler verifyHandler;

    private MiAntiSDK() {
    }

    public static void setActivity(Activity current) {
        activity = new WeakReference<>(current);
    }

    public static Activity getCurrentActivity() {
        return activity.get();
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void start(String packageName) {
        UserInfo info = userInfo;
        Log.i("MiAntiSDK", "play-time session for " + packageName + ": user " + (info == null ? null : info.uid)
                + " verified=" + (info != null && info.isVerified()) + " heartbeat=" + HeartBeatTimeReporter.reportEnabled);
    }
}
