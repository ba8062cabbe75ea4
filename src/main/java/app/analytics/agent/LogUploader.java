/*
 * Sends analytics events through MobclickAgent with device fields and timing fields attached.
 * initAnalytics should run first: it records the session start used for elapsed time, configures
 * the SDK from meta-data, and registers a crash client by reflection. logEvent, logTimedEvent and
 * trackPage build duration parameters starting from buildBaseParams and pass them to sendEvent,
 * which wraps them again with buildEventParams before reporting. reportCrash takes a separate path
 * through EventReporterHolder.instance.
 */
package app.analytics.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.deviceinfo.DeviceInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.crash.bridge.CrashClientImpl;
import app.asset.crypto.DeviceUtils;
import app.analytics.support.base.util.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.tracking.internal.sdk.config.ReportSender;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.analytics.support.base.holder.EventReporterHolder;

/**
 * 友盟工具类
 */
public class LogUploader {
    /**
     * Set once in initAnalytics and used by buildDurationParams for the total running time.
     */
    private static long sessionStartMillis; // 初始化时的时间戳(毫秒)
    /**
     * Set on the first initAnalytics call so later calls return at once.
     */
    private static boolean initialized = false;

    public static final String eventKey = StringDecoder2.decode(new byte[]{}, 174);

    /**
     * Overwritten by trackPage only when the page name matches its fixed constant.
     */
    private static String currentUserId = "";

    /**
     * Always puts the app identifier and device token, but puts device id and name only when they
     * are non-empty. Extra entries are copied last, so an extra key equal to a base key replaces
     * the base value. A null map adds nothing.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParam) {
        HashMap<String, Object> baseparam = new HashMap<>();
        baseparam.put(StringDecoder.closeButton(new byte[]{}, 149), DeviceInfo.loadAppIdentifier());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            baseparam.put(StringDecoder.closeButton(new byte[]{}, 52), DeviceInfo.getStoredDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredName())) {
            baseparam.put(StringDecoder2.decode(new byte[]{}, 165), DeviceInfo.getStoredName());
        }
        baseparam.put(StringDecoder.closeButton(new byte[]{}, 129), DeviceInfo.getDeviceToken());

        if (extraParam != null) {
            for (String key : extraParam.keySet()) {
                baseparam.put(key, extraParam.get(key));
            }
        }

        return baseparam;
    }

    /**
     * Passes dur 0, so the duration comes from ReportSender's start time. Extra entries are added
     * afterwards and override timing or device fields with the same key.
     */
    public static void logEvent(String eventType, Map<String, Object> extraParam) {
        HashMap<String, Object> params = buildDurationParams(eventType, 0);
        if (extraParam != null) {
            params.putAll(extraParam);
        }
        sendEvent(eventType, params);
    }

    public static void reportCrash(String crashKey) {
        Log.d(StringDecoder.closeButton(new byte[]{}, 151), StringDecoder.closeButton(new byte[]{}, 218) + crashKey);
        // Without a registered reporter, the crash key is only written to the log.
        if (EventReporterHolder.instance != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder.closeButton(new byte[]{}, 63), crashKey);
            params.put(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 196));
            EventReporterHolder.instance.uploadCrash(StringDecoder.closeButton(new byte[]{}, 1), params);
        }
    }


    /**
     * Built like buildBaseParams but with its own key constants. sendEvent wraps every non-null
     * map with it, so incoming entries override device fields that share a key.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> extraParam) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 38), DeviceInfo.loadAppIdentifier());

        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            params.put(StringDecoder.closeButton(new byte[]{}, 61), DeviceInfo.getStoredDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredName())) {
            params.put(StringDecoder2.decode(new byte[]{}, 28), DeviceInfo.getStoredName());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 140), DeviceInfo.getDeviceToken());

        if (extraParam != null) {
            for (String key : extraParam.keySet()) {
                params.put(key, extraParam.get(key));
            }
        }
        return params;
    }

    // 通过反射注册崩溃回调
    private static void registerCrashClient() {
        // Finds a class by name and invokes its static method that takes an ICrashClient, using a
        // null receiver. Any Throwable, including a missing class or method, is caught and logged,
        // so initialization continues without the callback.
        try {
            CrashClientImpl crashClient = new CrashClientImpl();
            Class clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 8));
            Method method = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 38), ICrashClient.class);
            method.invoke(null, crashClient);
            Logger.log(StringDecoder.closeButton(new byte[]{}, 48), StringDecoder.closeButton(new byte[]{}, 58));
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.closeButton(new byte[]{}, 209) + th);
        }
    }

    public static void logTimedEvent(String eventType, int dur) {
        Log.i(StringDecoder.closeButton(new byte[]{}, 185), StringDecoder.closeButton(new byte[]{}, 127) + eventType);

        // A nonzero dur is used as given; 0 falls back to the computed time since ReportSender
        // started.
        HashMap<String, Object> params = buildDurationParams(eventType, dur);
        sendEvent(eventType, params);
    }

    public static void sendEvent(String eventType, Map<String, Object> params) {
        Log.i(StringDecoder.closeButton(new byte[]{}, 254), StringDecoder.closeButton(new byte[]{}, 46) + eventType + StringDecoder2.decode(new byte[]{}, 95) + params);

        Context context = AppContextHolder.getInstance().getContext();
        // If no context is held yet, the event is dropped without notice.
        if (context != null) {
            // A non-null map is merged with device fields, while a null map sends the bare event
            // id with no attributes.
            if (params != null) {
                MobclickAgent.onEventObject(context, eventType, buildEventParams(params));
            } else {
                MobclickAgent.onEvent(context, eventType);
            }
        }

    }

    private static HashMap<String, Object> buildDurationParams(String eventType, int dur) {
        HashMap<String, Object> params = buildBaseParams(null);
        // Milliseconds since initAnalytics, clamped to 0 if negative, for example after the clock
        // moves back.
        int elapsedTime = (int) (System.currentTimeMillis() - sessionStartMillis);
        if (elapsedTime < 0) {
            elapsedTime = 0;
        }
        params.put(StringDecoder2.decode(new byte[]{}, 7), elapsedTime);    // 运行总时长(毫秒)

        if (dur == 0) {
            // 0 表示按 ReportSender 的起始时间计算时长(秒)
            dur = (int) ((System.currentTimeMillis() - ReportSender.getStartTime()) / 1000);
        }

        // Example: dur 55 is stored as int 40 and string "40" plus a third marker entry, each
        // under its own keys. Dur 40 takes the else branch and is stored as is, and so is a
        // negative dur.
        if (dur > 40) {
            // 时长上限为 40 秒
            params.put(StringDecoder2.decode(new byte[]{}, 213), 40);
            params.put(StringDecoder.closeButton(new byte[]{}, 238), "" + 40);

            params.put(StringDecoder.closeButton(new byte[]{}, 143), StringDecoder.closeButton(new byte[]{}, 176));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 26), dur);
            params.put(StringDecoder2.decode(new byte[]{}, 59), "" + dur);
        }
        return params;
    }

    public static void initAnalytics(Context context) {
        if (initialized) {
            return;
        } else {
            initialized = true;
        }
        // Session time starts only after the flag is set, so a repeat call never resets it.
        sessionStartMillis = System.currentTimeMillis();
        UMGameAgent.init(context);

        // App key and channel are read as meta-data by DeviceUtils under two fixed names.
        String appKey = DeviceUtils.getMetaData(context, StringDecoder.closeButton(new byte[]{}, 118));
        String channel = DeviceUtils.getMetaData(context, StringDecoder.closeButton(new byte[]{}, 44));
        String deviceToken = DeviceInfo.getDeviceFingerprint();
        Logger.log(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.closeButton(new byte[]{}, 49) + deviceToken);

        // Passes the device fingerprint as the last argument and fixes the device type to phone.
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, deviceToken);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Manual page mode, so pages are reported only when the app sends them, as trackPage does.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // Runs last, and its failures are swallowed, so they never undo the setup above.
        registerCrashClient();
    }

    public static void trackPage(String page) {
        // For one fixed page name, currentUserId becomes the WiFi SSID first. In every case the
        // page name is the event id and dur 0 is used.
        if (StringDecoder2.decode(new byte[]{}, 117).equals(page)) {
            currentUserId = DeviceInfo.getWifiSsid();
        }
        HashMap<String, Object> params = buildDurationParams(page, 0);
        sendEvent(page, params);
    }
}
