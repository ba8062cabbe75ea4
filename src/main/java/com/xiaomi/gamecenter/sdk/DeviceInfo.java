/*
 * Gathers device and app details into static fields. init fills most of them in a fixed order. It
 * starts a background OaidFetchTask when oaid is empty, then reads the device id and network type.
 * Next it reads a random UUID kept in SharedPreferences, stores it in channel and derives several
 * hashed or encoded forms from it. Last it reads the system-app flag and the app's version code.
 * Every method first calls PatchProxy with its own index, and a supported result is returned in
 * place of the method's own work.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import protect.strings.protect.decode.decode.StringDecoder1;
import protect.strings.protect.decode.decode.StringDecoder3;

public class DeviceInfo {

    /**
     * init only reads this; it starts an OaidFetchTask when it is empty.
     */
    public static String oaid;
    public static String deviceId;
    public static String networkType = "";
    public static String channel = "";
    public static String channelHash = "";
    public static String channelEncoded = "";
    public static String channelDigest = "";
    public static String defaultLabel = StringDecoder3.closeButton(new byte[]{}, 74);
    /**
     * This is the package getHostVersionCode looks up.
     */
    public static String hostPackageName = StringDecoder1.timer(new byte[]{}, 231);
    public static boolean systemApp;
    /**
     * An in-memory cache for getChannelId, filled from ChannelPreference or the APK on first use.
     */
    private static String cachedChannelId;
    /**
     * Set by init to this app's version code; it stays 0 if the lookup fails.
     */
    public static int versionCode = 0;
    public static String hashedChannel;
    public static String channelSecureValue = "";
    public static String storedDeviceUuid = "";
    /**
     * This is passed to every PatchProxy call in the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All members are static, so no instance is needed.
     */
    private DeviceInfo() {
    }

    /**
     * Returns 0 when the package is not installed. On API 28 and up, the long version code is cast
     * to int, keeping its low 32 bits, which hold the plain versionCode.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pkgInfo != null) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) pkgInfo.getLongVersionCode() : pkgInfo.versionCode;
        }
        return 0;
    }

    /**
     * Any exception, not just a missing package, yields null.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName, new Integer(flags)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (proxyResult.isSupported) {
            return (PackageInfo) proxyResult.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A non-empty value is first passed through SocketTouch.touch, and if that throws, the raw
     * value is kept. A second result from touch is appended after a fixed separator only when it
     * is non-empty. The MD5 is taken over the joined text's bytes in a fixed charset, and the
     * method returns null if that charset is unsupported.
     */
    public static String computeHash(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if (!TextUtils.isEmpty(value)) {
                value = SocketTouch.touch(value);
            }
        } catch (Exception e) {
        }
        String secondHash = SocketTouch.touch("");
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(value)) {
            sb.append(value);
        }
        if (!TextUtils.isEmpty(secondHash)) {
            sb.append(StringDecoder1.timer(new byte[]{}, 244));
            sb.append(secondHash);
        }
        String md5Hash = null;
        try {
            md5Hash = MD5.bytesToMd5(sb.toString().getBytes(StringDecoder3.closeButton(new byte[]{}, 83)));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return md5Hash;
    }

    /**
     * The try block catches Throwable, so a failure while deriving the channel values leaves the
     * rest of that group at its previous values. systemApp and versionCode are still computed
     * afterwards.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The OAID fetch runs on a background executor, so oaid may still be empty when init
        // returns.
        if (TextUtils.isEmpty(oaid)) {
            AppExecutors.getInstance().backgroundExecutor().execute(new OaidFetchTask(context));
        }
        deviceId = com.xiaomi.gamecenter.sdk.utils.DeviceIdUtils.getDeviceId();
        networkType = getNetworkType(context);
        try {
            // getOrCreateUuid creates and saves a UUID on first call, so this is normally
            // non-empty and the same value on later runs.
            channel = getStoredChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                hashedChannel = computeHash(channel);
                channelHash = getTouchedValue(channel);
                // channelEncoded is the same value as channelHash.
                channelEncoded = channelHash;
                channelDigest = md5Of(channel);
                channelSecureValue = getSecureValue(channel);
                // A second UUID under a different key, independent of channel.
                storedDeviceUuid = getStoredDeviceId(context);
            }
        } catch (Throwable th) {
        }
        systemApp = isSystemApp(context);
        versionCode = getPackageVersionCode(context, context.getPackageName());
    }

    /**
     * Returns 0 if the hostPackageName package is not installed.
     */
    public static int getHostVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getPackageVersionCode(context, hostPackageName);
    }

    /**
     * Returns null when the package is missing, because getPackageInfo swallows the error.
     */
    public static String getPackageVersionName(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        PackageInfo pkgInfo = getPackageInfo(context, packageName, 0);
        if (pkgInfo != null) {
            return pkgInfo.versionName;
        }
        return null;
    }

    public static String md5Of(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return MD5.stringToMd5(data);
    }

    public static String getAppVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPackageVersionName(context, context.getPackageName());
    }

    /**
     * Prefs are opened with mode 0 (MODE_PRIVATE). An empty or absent entry is replaced by a fresh
     * random UUID. apply() writes to disk asynchronously, but the value is visible to later reads
     * in this process at once.
     */
    private static String getOrCreateUuid(Context context, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        SharedPreferences prefs = context.getSharedPreferences(StringDecoder3.closeButton(new byte[]{}, 219), 0);
        String storedValue = prefs.getString(key, null);
        if (TextUtils.isEmpty(storedValue)) {
            storedValue = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, storedValue);
            editor.apply();
        }
        return storedValue;
    }

    public static String getSecureValue(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return com.xiaomi.gamecenter.sdk.utils.SecureEncoder.encode(data);
    }

    private static String getTouchedValue(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return SocketTouch.touch(data);
    }

    /**
     * Checks the system flag of a fixed package, not this app's; if that package is missing, the
     * result is false.
     */
    public static boolean isSystemApp(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        PackageManager pm = context.getPackageManager();
        try {
            return (pm.getPackageInfo(StringDecoder3.closeButton(new byte[]{}, 175), 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Lookup order: the memory cache, then ChannelPreference, then ChannelUtil.readChannelId. The
     * value read is saved to the preference even when empty. An empty read makes the cache a fixed
     * default, while the preference keeps the empty value, so a new process reads again.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The preference value is assigned to cachedChannelId inside the condition, so a non-empty
        // stored value is cached without reading the APK.
        if (TextUtils.isEmpty(cachedChannelId) && TextUtils.isEmpty(cachedChannelId = ChannelPreference.getString(context, StringDecoder1.timer(new byte[]{}, 216)))) {
            String newChannel = ChannelUtil.readChannelId(context);
            ChannelPreference.putString(context, StringDecoder3.closeButton(new byte[]{}, 211), newChannel);
            if (TextUtils.isEmpty(newChannel)) {
                cachedChannelId = StringDecoder1.timer(new byte[]{}, 90);
            } else {
                cachedChannelId = newChannel;
            }
        }
        return cachedChannelId;
    }

    /**
     * Returns an empty string when no network is connected or its type is neither Wi-Fi nor
     * mobile.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder1.timer(new byte[]{}, 226));
        NetworkInfo mNetwork = connectivityManager.getActiveNetworkInfo();
        String networkTypeResult = "";
        if (mNetwork != null && mNetwork.isConnected()) {
            if (mNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                networkTypeResult = StringDecoder1.timer(new byte[]{}, 103);
            } else if (mNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subTypeName = mNetwork.getSubtypeName();
                // The subtype name is logged before mapping so unmapped subtypes can be seen.
                Logger.e(StringDecoder1.timer(new byte[]{}, 34), StringDecoder1.timer(new byte[]{}, 70) + subTypeName);
                // The cases follow TelephonyManager network type constants: 1, 2, 4, 7 and 11 are
                // 2G types; 3, 5, 6, 8, 9, 10, 12 and 15 are 3G types; 13 is LTE. Case 14 (eHRPD)
                // gets the same label as the 3G group.
                switch (mNetwork.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        networkTypeResult = StringDecoder1.timer(new byte[]{}, 247);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 15:
                        networkTypeResult = StringDecoder3.closeButton(new byte[]{}, 34);
                        break;
                    case 13:
                        networkTypeResult = StringDecoder1.timer(new byte[]{}, 164);
                        break;
                    case 14:
                        networkTypeResult = StringDecoder3.closeButton(new byte[]{}, 34);
                        break;
                    default:
                        // Unknown subtypes whose name matches one of three fixed names get one
                        // fixed label; any other name is returned as given.
                        if (!subTypeName.equalsIgnoreCase(StringDecoder3.closeButton(new byte[]{}, 126)) && !subTypeName.equalsIgnoreCase(StringDecoder1.timer(new byte[]{}, 77)) && !subTypeName.equalsIgnoreCase(StringDecoder1.timer(new byte[]{}, 152))) {
                            networkTypeResult = subTypeName;
                            break;
                        } else {
                            networkTypeResult = StringDecoder1.timer(new byte[]{}, 130);
                            break;
                        }
                }
            }
        }
        return networkTypeResult;
    }

    /**
     * Returns an empty string rather than null when the package lookup fails.
     */
    private static String getVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This reads the int versionCode field directly, unlike getPackageVersionCode, and returns 0
     * on failure.
     */
    private static int getVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This uses a different preferences key from getStoredChannel, so the two UUIDs differ.
     */
    private static String getStoredDeviceId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getOrCreateUuid(context, StringDecoder3.closeButton(new byte[]{}, 62));
    }

    private static String getStoredChannel(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getOrCreateUuid(context, StringDecoder3.closeButton(new byte[]{}, 167));
    }

    /**
     * The context is ignored; a fixed string is always returned.
     */
    private static String getPlaceholder(Context context) {
        return StringDecoder3.closeButton(new byte[]{}, 134);
    }
}
