package com.xiaomi.onetrack.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.onetrack.util.DeviceUtil;

import app.tracking.internal.sdk.config.AppContextHolder;

/** The app's context and values for the OneTrack internals, over the app's holder; the app id comes from init. */
public class AppContext {
    private static volatile String appId;

    public static void init(String id) {
        appId = id;
    }

    public static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static Context get() {
        return getContext();
    }

    public static String getAppId() {
        return appId;
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(getContext());
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getAppVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's package and version, sent with each upload. */
    public static String getAppInfo() {
        return getPackageName() + "/" + getAppVersion();
    }
}
