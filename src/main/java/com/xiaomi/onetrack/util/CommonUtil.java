package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.xiaomi.onetrack.app.AppContext;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/** Device and app values the OneTrack internals send, and the features the common config switches off. */
public class CommonUtil {

    private static Context context() {
        return AppContext.getContext();
    }

    /** True when the common config from the server switches the feature off. */
    public static boolean isDisabled(String feature) {
        String config = PrefsStore.getConfigString();
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return new JSONObject(config).optBoolean(feature);
        } catch (Exception e) {
            return false;
        }
    }

    /** Same check as isDisabled: true = blocked. */
    public static boolean isAllowed(String feature) {
        return isDisabled(feature);
    }

    /** Same check as isDisabled: true = blocked. */
    public static boolean isFlagSet(String flag) {
        return isDisabled(flag);
    }

    /** The region comes from the configuration: no other region setting is made here. */
    public static boolean hasRegionOverride() {
        return false;
    }

    public static boolean isInternationalRegion() {
        return !Locale.CHINA.getCountry().equals(getRegion());
    }

    public static boolean isInternational() {
        return isInternationalRegion();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** This app's own id on the device, made once. */
    public static String getInstanceId() {
        return DeviceInfo.loadAppIdentifier();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return DeviceUtil.getRomVersion();
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(DeviceUtil.getRomVersion());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getImei() {
        return DeviceUtil.getImei(context());
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(context());
    }

    public static String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public static String getVersionName() {
        return AppContext.getAppVersion();
    }
}
