package com.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.asset.crypto.AesUtils;
import app.asset.crypto.PrefsStore;
import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * Device facts for reports and requests. The device, install and app identifiers are made once and
 * kept in PrefsStore; the other stored values are read from there ("" or 0 until set). Telephony and
 * Wi-Fi values are "" when the system does not give them. Also hex, time and map helpers.
 */
public class DeviceInfo {
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_APP_IDENTIFIER = "app_identifier";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_CACHED_IDENTIFIER = "cached_identifier";
    private static final String KEY_DEBUG = "debug";

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static synchronized String storedOrRandom(String key) {
        String value = PrefsStore.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString();
            PrefsStore.putString(key, value);
        }
        return value;
    }

    // ---- identifiers kept in preferences ----

    /** The device id: a name-based UUID of the Android id (a random UUID when there is none), made once. */
    public static synchronized String getOrCreateDeviceId() {
        String id = PrefsStore.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            String androidId = getDeviceToken();
            id = TextUtils.isEmpty(androidId)
                    ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            PrefsStore.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** The device id if it has been made, else "". */
    public static String getStoredDeviceId() {
        return PrefsStore.getString(KEY_DEVICE_ID, "");
    }

    /** A random UUID made on the first run of this install. */
    public static String getInstallId() {
        return storedOrRandom(KEY_INSTALL_ID);
    }

    /** Same as getInstallId(). */
    public static String getOrCreateUuid() {
        return getInstallId();
    }

    /** The app's own identifier on this device: a random UUID made once. */
    public static String loadAppIdentifier() {
        return storedOrRandom(KEY_APP_IDENTIFIER);
    }

    public static String getStoredUserId() {
        return PrefsStore.getString(KEY_USER_ID, "");
    }

    public static String getStoredName() {
        return PrefsStore.getString(KEY_NAME, "");
    }

    /** An identifier handed in and cached by an identifier provider (advertising-id style), else "". */
    public static String getCachedIdentifier() {
        return PrefsStore.getString(KEY_CACHED_IDENTIFIER, "");
    }

    /** The stored debug flag: 1 = debug. */
    public static int getDebugFlag() {
        return PrefsStore.getInt(KEY_DEBUG, 0);
    }

    // ---- system values ----

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return orEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Same as getImei(). */
    public static String getImeiValue() {
        return getImei();
    }

    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return orEmpty(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The Android id (Settings.Secure.ANDROID_ID). */
    public static String getDeviceToken() {
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The build fingerprint. */
    public static String getDeviceFingerprint() {
        return orEmpty(Build.FINGERPRINT);
    }

    /** The Android release. */
    public static String getPlatformInfo() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    public static String getWifiSsid() {
        try {
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null ? "" : orEmpty(info.getSSID());
        } catch (Exception e) {
            return "";
        }
    }

    // ---- identifier sources, tried in turn by device.identity.DeviceIdentity ----

    /** The cached identifier, retried when no device id is stored yet. */
    public static String getCandidateId() {
        return getCachedIdentifier();
    }

    /** Before Android O: the telephony device id. */
    public static String getLegacyId() {
        return getImei();
    }

    /** The build serial field ("unknown" from Android O on). */
    public static String getIdSuffix() {
        return orEmpty(Build.SERIAL);
    }

    public static String getPrimaryId() {
        return getCachedIdentifier();
    }

    public static String getSecondaryId() {
        return getDeviceToken();
    }

    /** The manufacturer, which picks the maker-specific source. */
    public static String getDeviceTag() {
        return orEmpty(Build.MANUFACTURER);
    }

    /** The telephony device id, or defValue when there is none. */
    public static String getTaggedId(String defValue) {
        String id = getImei();
        return TextUtils.isEmpty(id) ? defValue : id;
    }

    /** From Android O: the hardware serial, "unknown" when the app may not read it. */
    public static String getModernId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return orEmpty(Build.SERIAL);
        }
        try {
            return orEmpty(Build.getSerial());
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getModernSuffix() {
        return getDeviceToken();
    }

    /** Always present: the build fingerprint. */
    public static String getFallbackId() {
        return getDeviceFingerprint();
    }

    // ---- helpers ----

    public static long getElapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /** Lower-case hex of the bytes. */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The bytes of a hex text ("" gives none). */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
                    | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    /** The time formatted with the SimpleDateFormat pattern. */
    public static String formatTimestamp(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The map's value for the key as text, "" when absent. */
    public static String getMapValueOrEmpty(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The text of an AES/Base64 cipher text, by AesUtils.decryptFromBase64. */
    public static String decryptWithKey(String cipherText, String key) {
        return AesUtils.decryptFromBase64(cipherText, key);
    }
}
